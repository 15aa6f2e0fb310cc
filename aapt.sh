#!/bin/sh
# Unpacks the support aars (classes into target/classes) and has Debian's aapt make R.java for the
# app and the support packages, plus the resource apk that Robolectric loads. Run from the project root.
set -e
rm -rf target/aar-x
mkdir -p target/aar-x target/classes target/generated-sources/r
res=""
pkgs=""
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=target/aar-x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd target/classes && jar xf "../aar-x/$name/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
