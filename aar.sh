#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into target/classes, Robolectric's own into target/test-classes)
# and compiles the app's resources with theirs through aapt: R classes for the app and each library,
# and target/resources.ap_ for Robolectric. Run by Maven in generate-sources.
set -eu
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=() pkgs=()
for aar in aars/*.aar test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  out=classes; [[ $aar == test-aars/* ]] && out=test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [[ -f $jar ]] && unzip -q -o "$jar" -d "$out"; done
  [[ $out == classes ]] || continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J generated-sources/r -F resources.ap_
