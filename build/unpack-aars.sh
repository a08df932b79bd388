#!/usr/bin/env bash
# Puts the classes of each AAR that Maven copied (target/aar/main, target/aar/test) on the class path
# by unpacking them into target/classes and target/test-classes; keeps each AAR's res/ for aapt.
set -e
aars=$1; classes=$2; testclasses=$3
mkdir -p "$classes" "$testclasses" "$aars/res"
for scope in main test; do
  out=$classes; [ "$scope" = test ] && out=$testclasses
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    tmp="$aars/x/$name"; rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -qo "$aar" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    [ -d "$tmp/res" ] && { rm -rf "$aars/res/$name"; cp -r "$tmp/res" "$aars/res/$name"; }
  done
done
exit 0
