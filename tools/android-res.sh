#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied to target/aars, put their classes on
# the class path (target/classes) and generate R.java + a resource APK with Debian's aapt.
# Usage: android-res.sh <basedir> <build directory>
set -euo pipefail
base=$1 build=$2
aars=$build/aars classes=$build/classes gen=$build/generated-sources/r
mkdir -p "$classes" "$gen"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-era AARs write <id name="x"/>, which aapt (v1) rejects: spell it as <item type="id">
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  # a library whose R.txt lists symbols has code that reads <its package>.R
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"); fi
done
# classes.jar entries are stored with mode 000: make everything readable again
chmod -R u+rwX,go+rX "$aars" "$classes"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$build/app-resources.apk"
