#!/usr/bin/perl
# Stand-in for the script that stops the console's collector attached to the database's shared
# memory (sysman/admin/scripts/sgastop.pl). The stand-in runs no collector, so after checking
# its arguments there is nothing to stop.
#   perl sgastop.pl stop <sid> <host> <port> <EMDROOT>
use strict;
use warnings;

my ($op, $sid, $host, $port, $emdroot) = @ARGV;
if (@ARGV != 5 || $op ne 'stop' || $sid eq '' || $host eq '' || $port !~ /^\d+$/)
{
  print STDERR "usage: sgastop.pl stop <sid> <host> <port> <EMDROOT>\n";
  exit 1;
}
if (!-d $emdroot)
{
  print STDERR "sgastop.pl: EMDROOT $emdroot is not a folder\n";
  exit 1;
}
print "sgastop.pl: no collector runs for $sid on $host:$port; nothing to stop.\n";
exit 0;
