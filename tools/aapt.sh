#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied (classes onto the class
# paths, res into the aapt run) and runs Debian's aapt to make R and the resource APK for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/android $T/classes $T/test-classes
res=()
pkgs=(com.mibelix.jy)
unpack() { # $1: folder of copied AARs, $2: classes folder they go to
    for a in "$1"/*.aar; do
        d=$T/aar/$(basename "$a" .aar)
        [ -d "$d" ] && continue
        unzip -q -o "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -q -o "$j" -d "$2"
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            find "$d/res" -path '*values*' -name '*.xml' \
                -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
        fi
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/android/resources.ap_
