#!/usr/bin/perl
# Stand-in for the PL/SQL runner behind emca_db_util:
#   emca_db_util.pl <ORACLE_HOME> <SID> <user> <role> <PL/SQL block> <n> <bind name>...
# Standard input: DB_PWD=<password>, then n lines <NAME>=<value>; each "?" of the block takes the
# value of the next bind name. The database is the state file <this home>/dbs/<SID>.properties.
# After the login check the block's effect is applied to the state; the two blocks emca sends are
# known: the MGMT_VIEW unlock (sysman.mgmt_view_priv) and the out-of-box backup job
# (SYSMAN.MGMT_REC.submit_out_of_box_backup). Exit status 0 on success, 1 with the error.
use strict;
use warnings;
use FindBin;
use lib $FindBin::RealBin;
use EmcaDbState;

my ($oh_arg, $sid, $user, $role, $block, $n, @names) = @ARGV;
my %in;
while (my $line = <STDIN>)
{
  chomp $line;
  my ($name, $value) = split(/=/, $line, 2);
  $in{$name} = $value // '';
}
my @binds = map { $in{$_} // '' } @names;

my $oh = "$FindBin::RealBin/../../..";
my $file = EmcaDbState::state_file($oh, $sid);
my ($p, $header) = EmcaDbState::read_state($file);
fail('ORA-01034: ORACLE not available') unless $p;
my $err = EmcaDbState::login_error($p, $user, $in{DB_PWD}, $role);
fail($err) if $err;
fail('ORA-01034: ORACLE not available') unless uc($p->{'instance.status'} // '') eq 'OPEN';

if ($block =~ /sysman\.mgmt_view_priv\.get_view_user/i)
{
  need_repository();
  my $view_user = 'MGMT_VIEW';
  my $status = $p->{"user.$view_user.status"} // fail('ORA-01403: no data found');
  # LOCKED: unlocked; EXPIRED: new credentials for the view user
  $p->{"user.$view_user.password"} = sprintf('V%08X', int(rand(0xFFFFFFFF))) if $status =~ /EXPIRED/;
  $p->{"user.$view_user.status"} = 'OPEN';
}
elsif ($block =~ /SYSMAN\.MGMT_REC\.submit_out_of_box_backup\s*\((.*)\)\s*;\s*END\s*;/is)
{
  need_repository();
  my @args = map { $_ eq '?' ? shift(@binds) // '' : literal($_) } split_args($1);
  fail('ORA-06553: PLS-306: wrong number or types of arguments in call to SUBMIT_OUT_OF_BOX_BACKUP')
    unless @args == 14;
  EmcaDbState::add_row($p, 'sysman.mgmt_backup_jobs',
                       job_name => $args[9], description => $args[10], target_name => $args[7],
                       target_type => $args[8], host_user => $args[0], db_user => $args[2],
                       db_role => $args[4], start_hour => $args[11], start_minute => $args[12],
                       noarchivelog => $args[13]);
}
else
{
  fail("ORA-06550: PLS-00201: the stand-in does not know this block: $block");
}
EmcaDbState::write_state($file, $p, $header);
print "PL/SQL procedure successfully completed.\n";
exit 0;

sub need_repository
{
  fail("ORA-06550: PLS-00201: identifier 'SYSMAN' must be declared")
    unless defined $p->{'user.SYSMAN.status'};
}

# the arguments of a call, split at commas outside quotes
sub split_args
{
  my ($text) = @_;
  my @args;
  while ($text =~ /\G\s*('(?:[^']|'')*'|[^,']*?)\s*(,|$)/gc)
  {
    push @args, $1;
    last if $2 eq '';
  }
  return @args;
}

sub literal
{
  my ($v) = @_;
  return $v =~ /^'(.*)'$/s ? $1 =~ s/''/'/gr : $v;
}

sub fail
{
  print "$_[0]\n";
  exit 1;
}
