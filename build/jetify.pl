#!/usr/bin/perl
# What an Android build's jetifier does to a library built against the old support library, for the
# class files named on the command line (run by android-res.sh on ARouter's, whose 1.5.2 release
# names android.support.v4.app.Fragment, ActivityCompat and ActivityOptionsCompat): each support
# class name in the constant pool's UTF-8 entries becomes its androidx name. Rewrites a file only
# when something changed, so it can run on every build.
use strict;
use warnings;

my %map = (
    'android/support/v4/app/Fragment'              => 'androidx/fragment/app/Fragment',
    'android/support/v4/app/ActivityCompat'        => 'androidx/core/app/ActivityCompat',
    'android/support/v4/app/ActivityOptionsCompat' => 'androidx/core/app/ActivityOptionsCompat',
    'android/support/annotation/'                  => 'androidx/annotation/',
);
my $re = join '|', map { quotemeta } sort { length $b <=> length $a } keys %map;

for my $file (@ARGV) {
    open my $in, '<:raw', $file or die "$file: $!";
    my $data = do { local $/; <$in> };
    close $in;
    next unless $data =~ /android\/support/;
    my $out = substr($data, 0, 10);
    my $count = unpack 'n', substr($data, 8, 2);
    my $pos = 10;
    for (my $i = 1; $i < $count; $i++) {
        my $tag = ord substr($data, $pos, 1);
        my $len;
        if ($tag == 1) {
            my $n = unpack 'n', substr($data, $pos + 1, 2);
            my $s = substr($data, $pos + 3, $n);
            $s =~ s/($re)/$map{$1}/g;
            $out .= chr(1) . pack('n', length $s) . $s;
            $pos += 3 + $n;
            next;
        } elsif ($tag == 5 || $tag == 6) {
            $len = 9; $i++;
        } elsif ($tag == 3 || $tag == 4 || ($tag >= 9 && $tag <= 12) || $tag == 17 || $tag == 18) {
            $len = 5;
        } elsif ($tag == 7 || $tag == 8 || $tag == 16 || $tag == 19 || $tag == 20) {
            $len = 3;
        } elsif ($tag == 15) {
            $len = 4;
        } else {
            die "$file: constant pool tag $tag";
        }
        $out .= substr($data, $pos, $len);
        $pos += $len;
    }
    $out .= substr($data, $pos);
    next if $out eq $data;
    open my $fh, '>:raw', $file or die "$file: $!";
    print $fh $out;
    close $fh;
}
