#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes beside the app's classes and
# compiles the app's resources with theirs into R.java and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target
res=(-S src/main/res)
packages=()
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qqo "$aar" classes.jar "res/*" AndroidManifest.xml -d "$dir" 2>/dev/null || true
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x "META-INF/*" -d "$out/classes" 2>/dev/null || true
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/res.ap_"
