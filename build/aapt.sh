#!/usr/bin/env bash
# Unpacks every AAR that Maven copied, puts its classes on the class path, and compiles the app's
# resources with each AAR's res/ into R.java files and a resource table, with Debian's aapt.
# Usage: aapt.sh <dir of .aar files> <classes dir> <R.java out dir> <resource apk out>
set -euo pipefail
aars=$1; classes=$2; out=$3; apk=$4
args=(); pkgs=()
mkdir -p "$classes" "$out"
for f in "$aars"/*.aar; do
    d=${f%.aar}
    rm -rf "$d"; unzip -q -o "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out" -F "$apk" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
