#!/bin/sh
# Run by Maven in generate-sources, with the build folder as $1. Unpacks the AARs that
# maven-dependency-plugin listed (aars.txt: the app's; test-aars.txt: all, test-only ones too)
# onto the class paths, links the app's resources with theirs into R and resources.apk with
# Debian's aapt, and points Robolectric at that apk.
set -e
t=$1
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=""
pkgs=""
for a in $(tr ':' ' ' < "$t/test-aars.txt"); do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    out="$t/test-classes"
    if grep -q "$a" "$t/aars.txt"; then
        out="$t/classes"
        if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --rename-manifest-package "$(sed -n 's/.*APPLICATION_ID = "\(.*\)";/\1/p' src/main/java/com/bridazo/BuildConfig.java)" \
    --extra-packages "${pkgs#:}" -J "$t/generated-sources/r" -F "$t/resources.apk"
printf 'android_resource_apk=%s\nandroid_custom_package=com.bridazo\n' "$(cd "$t" && pwd)/resources.apk" \
    > "$t/test-classes/com/android/tools/test_config.properties"
