#!/usr/bin/perl
# Stand-in for the agent's target deployment script (sysman/admin/scripts/targetdeploy.pl): puts
# the targets configured in the home's sysman/emd/targets.xml into a state dir's targets file.
#   perl targetdeploy.pl [-v <vip> [-l <listener> -t <listenerTarget>] [-s <asmSid> -o <asmHome>]]
#                        [-r <racDbName>] [-d <dbName>] [-a <asmName>] [-n <listenerName>]
#                        <stateDir> <host> <sid>
# The markers of the home's targets are filled: %HOSTNAME% with <host>, %VIP% with <vip> (else
# <host>), %EM_REPOS_SID% with <sid>, and %LISTENER%, %LISTENER_TARGET%, %ASM_SID%, %ORACLEHOME%
# with -l, -t, -s, -o. -r, -d, -a, -n rename the rac_database, oracle_database, osm_instance and
# oracle_listener target (and the memberships and associations naming it). Targets already in
# <stateDir>/sysman/emd/targets.xml stay; one of the same TYPE and NAME is replaced.
use strict;
use warnings;
use File::Basename;
use File::Spec;
use lib dirname(File::Spec->rel2abs(__FILE__));
use EmcaTargets;
use Getopt::Std;

sub usage
{
  print STDERR "usage: targetdeploy.pl [-v vip [-l lsnr -t lsnrTarget] [-s asmSid -o asmHome]]"
    . " [-r name] [-d name] [-a name] [-n name] <stateDir> <host> <sid>\n";
  exit 1;
}

sub xml_esc
{
  my ($s) = @_;
  $s =~ s/&/&amp;/g;
  $s =~ s/</&lt;/g;
  $s =~ s/>/&gt;/g;
  $s =~ s/"/&quot;/g;
  return $s;
}

my %opt;
getopts('v:l:t:s:o:r:d:a:n:', \%opt) or usage();
usage() if @ARGV != 3;
my ($stateDir, $host, $sid) = @ARGV;
my $oh = dirname(dirname(dirname(dirname(File::Spec->rel2abs(__FILE__)))));
my $homeFile = "$oh/sysman/emd/targets.xml";
my $stateFile = "$stateDir/sysman/emd/targets.xml";

if (!-d $stateDir)
{
  print STDERR "targetdeploy.pl: state dir $stateDir does not exist\n";
  exit 1;
}
my $homeText = read_file($homeFile);
if (!defined $homeText)
{
  print STDERR "targetdeploy.pl: cannot read $homeFile\n";
  exit 1;
}

my %markers = ('%HOSTNAME%' => $host, '%VIP%' => (defined $opt{v} ? $opt{v} : $host),
               '%EM_REPOS_SID%' => $sid);
$markers{'%LISTENER%'} = $opt{l} if defined $opt{l};
$markers{'%LISTENER_TARGET%'} = $opt{t} if defined $opt{t};
$markers{'%ASM_SID%'} = $opt{s} if defined $opt{s};
$markers{'%ORACLEHOME%'} = $opt{o} if defined $opt{o};
my %newNames = ('rac_database' => $opt{r}, 'oracle_database' => $opt{d},
                'osm_instance' => $opt{a}, 'oracle_listener' => $opt{n});

my @new = targets($homeText);
foreach my $t (@new)
{
  foreach my $m (keys %markers)
  {
    my $v = xml_esc($markers{$m});
    $t->[2] =~ s/\Q$m\E/$v/g;
  }
  ($t->[1]) = $t->[2] =~ /^<Target\b[^>]*?\bNAME="([^"]*)"/;
}

# renames: TYPE -> [old NAME, new NAME] for the first target of each renamed type
my %rename;
foreach my $t (@new)
{
  my $n = $newNames{$t->[0]};
  $rename{$t->[0]} = [$t->[1], xml_esc($n)] if defined $n && $n ne '' && !$rename{$t->[0]};
}
sub fix_tag
{
  my ($tag, $rest) = @_;
  my ($typeAttr, $nameAttr) = $tag eq 'AssocTargetInstance'
    ? ('ASSOC_TARGET_TYPE', 'ASSOC_TARGET_NAME') : ('TYPE', 'NAME');
  my ($type) = $rest =~ /\b$typeAttr="([^"]*)"/;
  my ($name) = $rest =~ /\b$nameAttr="([^"]*)"/;
  if (defined $type && defined $name && $rename{$type} && $rename{$type}[0] eq $name)
  {
    my $newName = $rename{$type}[1];
    $rest =~ s/\b$nameAttr="[^"]*"/$nameAttr="$newName"/;
  }
  return "<$tag$rest>";
}
if (%rename)
{
  foreach my $t (@new)
  {
    $t->[2] =~ s/<(Target|MemberOf|AssocTargetInstance)\b([^>]*)>/fix_tag($1, $2)/ge;
    ($t->[1]) = $t->[2] =~ /^<Target\b[^>]*?\bNAME="([^"]*)"/;
  }
}

# merge with the targets the state dir has already
my @out;
my $stateText = read_file($stateFile);
@out = targets($stateText) if defined $stateText;
foreach my $t (@new)
{
  my ($i) = grep { $out[$_][0] eq $t->[0] && $out[$_][1] eq $t->[1] } 0 .. $#out;
  if (defined $i)
  {
    $out[$i] = $t;
  }
  else
  {
    push(@out, $t);
  }
}

mkdir("$stateDir/sysman");
mkdir("$stateDir/sysman/emd");
my $fh;
if (!open($fh, '>', $stateFile))
{
  print STDERR "targetdeploy.pl: cannot write $stateFile: $!\n";
  exit 1;
}
print $fh "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<Targets>\n";
print $fh "  $_->[2]\n" foreach @out;
print $fh "</Targets>\n";
close($fh) or exit 1;
print "targetdeploy.pl: " . scalar(@new) . " target(s) of $homeFile put into $stateFile: "
  . join(', ', map { "$_->[0]:$_->[1]" } @new) . "\n";
exit 0;
