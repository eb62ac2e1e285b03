#!/usr/bin/env bash
# Unpacks the AARs Maven copied (target/aars, target/aars-test): their classes go to target/classes
# (test-only ones to target/aar-test-classes), their res/ folders go to aapt, which writes R for the app,
# cn.beldarix.baseframe and every library (same ids) and the binary resource package Robolectric loads.
set -euo pipefail
base=$1; target=$2; framework=$3
out=$target/aar; rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/aar-test-classes"
res_args=(); packages=cn.beldarix.baseframe
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar); local dir=$out/$name
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars-test/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/aar-test-classes"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
