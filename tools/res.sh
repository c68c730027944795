#!/usr/bin/env bash
# Resource step of the build: unpacks every AAR that Maven resolved (target/aars.txt), puts their
# classes on the class path (target/classes), and has Debian's aapt make R for this library and for
# each AAR package, and the resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
aars=$out/aars
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars" "$gen" "$out/classes"
IFS=: read -r -a list < "$out/aars.txt" || true
res_args=(); packages=()
for aar in "${list[@]}"; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null; done
    if [ -d "$dir/res" ]; then
      # aapt 1 reads API 29 at most and an older resource syntax
      find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
      find "$dir/res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
      # inline <macro name="m">v</macro>: replace @macro/m by v
      if grep -rqs '<macro ' "$dir/res"; then
        grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$dir/res" | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' |
          while IFS=$'\t' read -r m v; do grep -rl "@macro/$m\"" "$dir/res" | xargs -r sed -i "s#@macro/$m\"#$v\"#g"; done
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g'
      fi
    fi
  fi
  if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}${packages:+:}com.solrenix.lib_common_ui")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
