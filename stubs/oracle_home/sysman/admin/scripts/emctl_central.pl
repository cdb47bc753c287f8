#!/usr/bin/perl
# Stand-in helper of bin/emctl: registering a state dir's targets with a separately installed
# central agent (emctl config agent addcentralagent | removecentralagent).
#   emctl_central.pl add <stateDir> <agentHome> <oracleHome>
#       puts the state dir's targets (all but its own oracle_emd and host targets) into
#       <agentHome>/sysman/emd/targets.xml (one of the same TYPE and NAME is replaced), adds
#       <agentHome> to <stateDir>/sysman/emd/centralagents.lst and the line
#       "<oracleHome>|<stateDir>" to <agentHome>/sysman/emd/registered_homes.lst
#   emctl_central.pl deletetarget <stateDir> <type> <name>
#       removes that target from <stateDir>/sysman/emd/targets.xml (emctl config agent deletetarget)
#   emctl_central.pl remove <stateDir> <agentHome> <oracleHome>
#       the reverse (a target that another home has registered since, i.e. whose OracleHome
#       in the agent names another home, stays, and so does one that another state dir in
#       registered_homes.lst still holds); fails when the agent is not in the state dir's list
# Exit status: 0 done, 1 anything else.
use strict;
use warnings;
use File::Basename qw(dirname);
use File::Spec;
use lib dirname(File::Spec->rel2abs(__FILE__));
use EmcaTargets;

sub fail
{
  print STDERR "emctl: $_[0]\n";
  exit 1;
}

sub write_file
{
  my ($f, $text) = @_;
  open(my $fh, '>', "$f.emctl.tmp") or fail("cannot write $f: $!");
  print $fh $text;
  close($fh) or fail("cannot write $f: $!");
  rename("$f.emctl.tmp", $f) or fail("cannot write $f: $!");
}

# the file's text without the target of that TYPE and NAME (and the line break after it)
sub drop_target
{
  my ($text, $type, $name) = @_;
  foreach my $t (targets($text))
  {
    next unless $t->[0] eq $type && $t->[1] eq $name;
    $text =~ s/[ \t]*\Q$t->[2]\E[ \t]*\n?//;
  }
  return $text;
}

# list_edit <file> <line> <add>: adds the line when missing, or removes it; returns whether
# the line was there before
sub list_edit
{
  my ($f, $line, $add) = @_;
  my $text = read_file($f);
  my @lines = defined $text ? grep { $_ ne '' } split(/\n/, $text) : ();
  my $had = grep { $_ eq $line } @lines;
  if ($add)
  {
    push(@lines, $line) unless $had;
  }
  else
  {
    @lines = grep { $_ ne $line } @lines;
  }
  write_file($f, join('', map { "$_\n" } @lines));
  return $had;
}

my ($cmd, $stateDir, $agentHome, $oracleHome) = @ARGV;
if (defined $cmd && $cmd eq 'deletetarget' && @ARGV == 4)
{
  # deletetarget <stateDir> <type> <name>: the state dir's agent stops monitoring that target
  my $f = "$stateDir/sysman/emd/targets.xml";
  my $text = read_file($f);
  fail("cannot read $f") unless defined $text;
  fail("no target $agentHome:$oracleHome in $f")
    unless grep { $_->[0] eq $agentHome && $_->[1] eq $oracleHome } targets($text);
  write_file($f, drop_target($text, $agentHome, $oracleHome));
  exit 0;
}
fail("usage: emctl_central.pl add|remove <stateDir> <agentHome> <oracleHome>")
  unless defined $oracleHome && $cmd =~ /^(add|remove)$/;
$agentHome =~ s#/+$##;
my $stateTargets = "$stateDir/sysman/emd/targets.xml";
my $agentTargets = "$agentHome/sysman/emd/targets.xml";
my $stateText = read_file($stateTargets);
fail("cannot read $stateTargets") unless defined $stateText;
my $agentText = read_file($agentTargets);
fail("cannot read $agentTargets: $agentHome is not an agent home") unless defined $agentText;
fail("$agentTargets has no <Targets> element") unless $agentText =~ /<\/Targets>/;

my @mine = grep { $_->[0] ne 'oracle_emd' && $_->[0] ne 'host' } targets($stateText);
my $lst = "$stateDir/sysman/emd/centralagents.lst";
my $reg = "$agentHome/sysman/emd/registered_homes.lst";

if ($cmd eq 'add')
{
  foreach my $t (@mine)
  {
    $agentText = drop_target($agentText, $t->[0], $t->[1]);
    $agentText =~ s/(\s*<\/Targets>)/\n  $t->[2]$1/;
  }
  write_file($agentTargets, $agentText);
  list_edit($lst, $agentHome, 1);
  list_edit($reg, "$oracleHome|$stateDir", 1);
  print "Registered $stateDir of $oracleHome with the central agent $agentHome: "
    . join(', ', map { "$_->[0]:$_->[1]" } @mine) . "\n";
}
else
{
  my $text = read_file($lst);
  fail("the central agent $agentHome is not registered for $stateDir")
    unless defined $text && grep { $_ eq $agentHome } split(/\n/, $text);
  # the targets that the other state dirs registered with the agent hold
  my %others = map { ("$_->[0]|$_->[1]" => 1) }
    map { targets(read_file("$_/sysman/emd/targets.xml") // '') }
    grep { $_ ne $stateDir } map { (split(/\|/, $_, 2))[1] } split(/\n/, read_file($reg) // '');
  foreach my $t (@mine)
  {
    next if $others{"$t->[0]|$t->[1]"};
    # a target registered since by another home (its OracleHome names that home) stays
    my ($held) = grep { $_->[0] eq $t->[0] && $_->[1] eq $t->[1] } targets($agentText);
    my ($home) = $held ? $held->[2] =~ /NAME="OracleHome"\s+VALUE="([^"]*)"/ : ();
    (my $mineHome = $oracleHome) =~ s#/+$##;
    next if defined $home && $home =~ s#/+$##r ne $mineHome;
    $agentText = drop_target($agentText, $t->[0], $t->[1]);
  }
  write_file($agentTargets, $agentText);
  list_edit($lst, $agentHome, 0);
  list_edit($reg, "$oracleHome|$stateDir", 0);
  print "Unregistered $stateDir of $oracleHome from the central agent $agentHome: "
    . join(', ', map { "$_->[0]:$_->[1]" } @mine) . "\n";
}
exit 0;
