# Reads and changes the database stand-in's state, <ORACLE_HOME>/dbs/<SID>.properties
# (java.util.Properties text; its keys are described at the top of dbs/orcl.properties).
# Shared by the stand-in commands that touch the database (bin/repmanager, emca_db_util.pl).
package EmcaDbState;

use strict;
use warnings;

# (\%props, \@header): the keys and the leading comment block of a state file
sub read_state
{
  my ($file) = @_;
  my (%props, @header);
  open(my $in, '<', $file) or return;
  my $in_header = 1;
  while (my $line = <$in>)
  {
    chomp $line;
    if ($line =~ /^\s*([#!].*)?$/)
    {
      push @header, $line if $in_header;
      next;
    }
    $in_header = 0;
    my ($key, $value) = $line =~ /^\s*((?:\\.|[^\\=:\s])*)\s*[=:]?\s*(.*)$/;
    $props{unescape($key)} = unescape($value);
  }
  close $in;
  return (\%props, \@header);
}

# The state file of a SID: dbs/<SID>.properties, or the file of the cluster database it names
# with instance.of when it is an instance of one
sub state_file
{
  my ($oh, $sid) = @_;
  my ($p) = read_state("$oh/dbs/$sid.properties");
  return $p && defined $p->{'instance.of'} ? "$oh/dbs/$p->{'instance.of'}.properties" : "$oh/dbs/$sid.properties";
}

sub write_state
{
  my ($file, $props, $header) = @_;
  open(my $out, '>', $file) or die "cannot write $file: $!\n";
  print $out "$_\n" for @$header;
  for my $key (sort keys %$props)
  {
    (my $k = $key) =~ s/([\\ =:#!])/\\$1/g;
    (my $v = $props->{$key}) =~ s/\\/\\\\/g;
    $v =~ s/^ /\\ /;
    print $out "$k=$v\n";
  }
  close $out;
}

sub unescape
{
  my ($s) = @_;
  my %ctl = (t => "\t", n => "\n", r => "\r", f => "\f");
  $s =~ s{\\(u[0-9a-fA-F]{4}|.)}{length($1) == 5 ? chr(hex(substr($1, 1))) : ($ctl{$1} // $1)}ge;
  return $s;
}

# The SID a connect descriptor names: (SID=x), or the open database offering (SERVICE_NAME=x)
sub sid_for_descriptor
{
  my ($oh, $desc) = @_;
  return $1 if $desc =~ /\(SID=([^)]*)\)/i;
  my ($service) = $desc =~ /\(SERVICE_NAME=([^)]*)\)/i or return;
  for my $file (glob("$oh/dbs/*.properties"))
  {
    my ($p) = read_state($file);
    next unless uc($p->{'instance.status'} // '') eq 'OPEN';
    my $domain = $p->{'param.db_domain'} // '';
    my @names = (split(/\s*,\s*/, $p->{'param.service_names'} // ''),
                 ($p->{'param.db_unique_name'} // '') . ($domain ne '' ? ".$domain" : ''));
    return $1 if grep { lc($_) eq lc($service) } @names and $file =~ m{([^/]+)\.properties$};
  }
  return;
}

# undef when the login works on the state, else the database's error text
sub login_error
{
  my ($p, $user, $pwd, $role) = @_;
  $user = uc($user // '');
  $pwd //= '';
  if (uc($role // '') eq 'SYSDBA')
  {
    return 'ORA-01031: insufficient privileges'
      if ($user eq '' && lc($p->{'instance.os_auth'} // '') ne 'true') || ($user ne '' && $user ne 'SYS');
    return 'ORA-01017: invalid username/password; logon denied'
      if $user ne '' && $pwd ne ($p->{'user.SYS.password'} // '');
    return;
  }
  return 'ORA-01005: null password given; logon denied' if $pwd eq '';
  return 'ORA-01034: ORACLE not available' unless uc($p->{'instance.status'} // '') eq 'OPEN';
  my $known = $p->{"user.$user.password"};
  return 'ORA-01017: invalid username/password; logon denied' unless defined $known && $known eq $pwd;
  my $status = $p->{"user.$user.status"};
  return 'ORA-28000: the account is locked' if $status =~ /LOCKED/;
  return 'ORA-28001: the password has expired' if $status =~ /EXPIRED/;
  return;
}

# Drops a user with its schema objects (drop user ... cascade)
sub drop_user
{
  my ($p, $user) = @_;
  my $schema = lc($user) . '.';
  delete $p->{$_} for grep { index($_, "user.$user.") == 0 || index($_, $schema) == 0 } keys %$p;
}

# Adds a row to a schema table ("sysman.mgmt_targets"), values by column name
sub add_row
{
  my ($p, $table, %values) = @_;
  my $columns = $p->{"$table.columns"} or die "ORA-00942: table or view does not exist: \U$table\E\n";
  my $last = 0;
  for (keys %$p)
  {
    $last = $1 if /^\Q$table\E\.(\d+)$/ && $1 > $last;
  }
  $p->{"$table." . ($last + 1)} = join('|', map { $values{$_} // '' } split(/,/, $columns));
}

1;
