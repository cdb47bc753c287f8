# Stand-in helper module of the agent stand-in scripts (targetdeploy.pl, emctl_central.pl,
# emctl_repos.pl, bin/emagtm, bin/emagtmc): reading a targets file and listing its Target elements.
package EmcaTargets;
use strict;
use warnings;
use Exporter 'import';
our @EXPORT = qw(read_file targets);

# the whole text of a file, or undef when it cannot be read
sub read_file
{
  my ($f) = @_;
  open(my $fh, '<', $f) or return undef;
  local $/;
  my $text = <$fh>;
  close($fh);
  return $text;
}

# the Target elements of a targets file, as [TYPE, NAME, text]
sub targets
{
  my ($text) = @_;
  my @list;
  $text =~ s/<!--.*?-->//sg;
  while ($text =~ /(<Target\b([^>]*?)\/>|<Target\b([^>]*)>.*?<\/Target>)/sg)
  {
    my ($block, $head) = ($1, defined $2 ? $2 : $3);
    my ($type) = $head =~ /\bTYPE="([^"]*)"/;
    my ($name) = $head =~ /\bNAME="([^"]*)"/;
    push(@list, [$type, $name, $block]);
  }
  return @list;
}

1;
