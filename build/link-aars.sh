#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes (test ones to target/test-classes), and their res is linked with the app's by
# Debian's aapt into R classes (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
t=target
rm -rf "$t/unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() packages=()
for kind in main test; do
    for aar in "$t"/aar/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir="$t/unpacked/$(basename "$aar" .aar)"
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        out="$t/classes"; [ $kind = test ] && out="$t/test-classes"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d "$out" >/dev/null
        done
        if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            # aapt v1 refuses android: attrs that a library re-declares with a format.
            find "$dir/res" -path '*values*' -name '*.xml' -exec \
                sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
