#!/usr/bin/perl
# Stand-in helper of bin/emctl: what the console and its agent do in the management repository.
# The repository is the database stand-in's state <home>/dbs/<SID>.properties, reached the way
# the console reaches it: through the connect descriptor in the state dir's emoms.properties
# (ORACLE_SID when it names no open database).
#   emctl_repos.pl login <stateDir>          SYSMAN login with the password in EMCTL_SYSMAN_PWD
#   emctl_repos.pl set <stateDir> <key> <value>
#   emctl_repos.pl get <stateDir> <key>
#   emctl_repos.pl upload <stateDir>         rows of sysman.mgmt_targets for the state dir's
#                                            targets (logs in with the emoms.properties password)
# Exit status: 0 done; 4 the repository cannot be reached or the login fails; 5 the database
# holds no repository; 1 anything else.
use strict;
use warnings;
use File::Basename;
use File::Spec;

my $oh;
BEGIN { $oh = dirname(dirname(dirname(dirname(File::Spec->rel2abs(__FILE__))))); }
use lib "$oh/sysman/admin/scripts";
use EmcaDbState;
use EmcaTargets;

sub fail
{
  my ($status, $msg) = @_;
  print STDERR "emctl: $msg\n";
  exit $status;
}

my ($cmd, $stateDir, @args) = @ARGV;
fail(1, "usage: emctl_repos.pl login|set|get|upload <stateDir> ...")
  unless defined $stateDir && $cmd =~ /^(login|set|get|upload)$/;

my ($emoms) = EmcaDbState::read_state("$stateDir/sysman/config/emoms.properties");
$emoms ||= {};
my $desc = $emoms->{'oracle.sysman.eml.mntr.emdRepConnectDescriptor'} // '';
my $sid = $desc ne '' ? EmcaDbState::sid_for_descriptor($oh, $desc) : undef;
$sid //= $ENV{ORACLE_SID} // '';
my $file = EmcaDbState::state_file($oh, $sid);
my ($p, $header) = EmcaDbState::read_state($file);
fail(4, "the repository database is not reachable (no $file)") unless $p;

if ($cmd eq 'get')
{
  print(($p->{$args[0]} // '') . "\n");
  exit 0;
}
if ($cmd eq 'set')
{
  $p->{$args[0]} = $args[1];
  EmcaDbState::write_state($file, $p, $header);
  exit 0;
}

fail(5, "the database of $file holds no repository") unless defined $p->{'user.SYSMAN.status'};
my $pwd = $ENV{EMCTL_SYSMAN_PWD};
if ($cmd eq 'upload')
{
  fail(4, "the repository password in $stateDir is encrypted")
    if lc($emoms->{'oracle.sysman.eml.mntr.emdRepPwdEncrypted'} // '') eq 'true';
  $pwd = $emoms->{'oracle.sysman.eml.mntr.emdRepPwd'};
}
my $err = EmcaDbState::login_error($p, 'SYSMAN', $pwd);
fail(4, "repository login failed: $err") if $err;
exit 0 if $cmd eq 'login';

# upload: one row per target, keyed by target name and type
my $xml = read_file("$stateDir/sysman/emd/targets.xml");
fail(1, "no targets file in $stateDir") unless defined $xml;
my (@targets, $agent);
foreach my $t (targets($xml))
{
  my ($type, $name) = @$t;
  next unless defined $type && defined $name;
  for ($type, $name)
  {
    s/&lt;/</g; s/&gt;/>/g; s/&quot;/"/g; s/&apos;/'/g; s/&amp;/&/g;
  }
  push @targets, [$name, $type];
  $agent //= $name if $type eq 'oracle_emd';
}
fail(1, "no agent (oracle_emd) target in $stateDir") unless defined $agent;
my ($emd) = EmcaDbState::read_state("$stateDir/sysman/config/emd.properties");
my $tz = ($emd && $emd->{agentTZRegion}) || 'UTC';
my $table = 'sysman.mgmt_targets';
fail(1, "table $table does not exist in $file") unless $p->{"$table.columns"};
my @columns = split(/,/, $p->{"$table.columns"});
for my $t (@targets)
{
  my %row = (target_name => $t->[0], target_type => $t->[1], agent_name => $agent,
             timezone_region => $tz);
  my ($key) = grep {
    /^\Q$table\E\.\d+$/ && do
    {
      my %have;
      @have{@columns} = split(/\|/, $p->{$_}, -1);
      ($have{target_name} // '') eq $t->[0] && ($have{target_type} // '') eq $t->[1];
    }
  } sort keys %$p;
  if (defined $key)
  {
    $p->{$key} = join('|', map { $row{$_} // '' } @columns);
  }
  else
  {
    EmcaDbState::add_row($p, $table, %row);
  }
}
EmcaDbState::write_state($file, $p, $header);
print "Uploaded " . scalar(@targets) . " target(s) of $stateDir to the repository.\n";
exit 0;
