#!/usr/bin/env bash
# The build's resource step (Maven runs it in generate-sources; see pom.xml).
# 1. Unpacks each AAR that Maven copied into target/aar/{main,test}/ and puts its classes.jar on
#    the class path (target/classes or target/test-classes).
# 2. Links src/main/res with the AARs' res/ through Debian's aapt into target/resources.ap_, the
#    resource apk that Robolectric loads, and writes the AARs' R classes. The given R.java files
#    stay: every resource whose name they list keeps their id, and every other resource is
#    pinned past the highest given id of its type, so that nothing else takes a given id.
#    One exception: aapt always makes attr the first type (0x7f01), where the given R files put
#    anim; so attrs go to 0x7f01 past the given anim entries, and anims are left to aapt. No
#    code reads R.anim or R.attr by number.
# 3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
GIVEN_R="src/main/java/com/melvovio/zombie/R.java src/main/java/com/zenvono/pay/R.java"
mkdir -p $T/classes $T/test-classes

for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in $T/aar/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -o -q "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d "$out"
  done
done

res=(-S src/main/res)
pkgs=()
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")

# Pass 1: the names of all resources.
rm -rf $T/res-symbols $T/res-public && mkdir -p $T/res-symbols $T/res-public/values
aapt package -f --auto-add-overlay -M $MANIFEST "${res[@]}" -I $FW \
  -J $T/res-symbols --output-text-symbols $T/res-symbols >/dev/null

# The pins: given ids from the R files, then the rest past each type's highest given id.
awk '
  function hex(s,   i, n) { n = 0; s = tolower(substr(s, 3))
    for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n }
  FNR == 1 { file++ }
  file <= 2 && /static final class/ { match($0, /class [A-Za-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6); next }
  file <= 2 && type != "styleable" && /= *(0x[0-9a-fA-F]+|[0-9]+);/ {
    line = $0; sub(/;.*/, "", line); n = split(line, kv, "="); name = kv[1]; val = kv[2]
    gsub(/ /, "", val); sub(/ +$/, "", name); sub(/.*[ .]/, "", name)
    id = (val ~ /^0x/) ? hex(val) : val + 0
    given[type "/" name] = id
    if (id > top[type]) top[type] = id
    next
  }
  file == 3 { real[$0] = 1; next }
  file == 4 && $2 != "styleable" {
    key = $2 "/" $3
    if (key in seen) next
    seen[key] = 1
    if ($2 == "anim") next
    if ($2 == "attr") id = ++top["anim"]
    else if (key in given) id = given[key]
    else if ($2 in top) id = ++top[$2]
    else next
    name = $3
    if ($2 == "style") for (r in real) { d = r; gsub(/\./, "_", d); if (d == name) name = r }
    if ($2 == "id") printf "  <item type=\"id\" name=\"%s\" />\n", name
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", $2, name, id
  }
  BEGIN { print "<resources>" }
  END { print "</resources>" }
' $GIVEN_R <(grep -rhos '<style name="[^"]*"' "${res[@]/#-S/}" --include='*.xml' | sed 's/.*name="\([^"]*\)"/\1/' | sort -u) \
  $T/res-symbols/R.txt > $T/res-public/values/public.xml

# Pass 2: the resource apk and the AARs' R classes.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $MANIFEST -S $T/res-public "${res[@]}" "${assets[@]}" \
  -I $FW ${extra:+--extra-packages $extra} -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/melvovio/zombie/R.java

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.melvovio.zombie
PROPS
