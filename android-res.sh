#!/usr/bin/env bash
# Called by pom.xml in generate-sources: unpacks the AARs that the dependency plugin copied to
# target/aars, puts their classes on the class paths, and makes R and target/resources.apk with
# Debian's aapt from src/main/res and the AARs' res.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for scope in compile test; do
    [ -d "$t/aars/$scope" ] || continue
    [ $scope = compile ] && classes=$t/classes || classes=$t/test-classes
    for aar in "$t/aars/$scope"/*.aar; do
        dir=$t/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
        [ $scope = compile ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.apk"
# aapt writes a Manifest.java for each package; the app keeps its own net/evlenia/Manifest.java.
find "$t/generated-sources/r" -name Manifest.java -delete
