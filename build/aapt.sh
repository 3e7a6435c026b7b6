#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class path (target/classes) and makes R for the app and for every AAR package with resources.
# Usage: aapt.sh <target dir> <project dir>
set -e
T=$1; B=$2
cd "$T"
mkdir -p generated-sources/r classes
S=''; P=''
for f in aar/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && [ ! -f classes/.unpacked-${d#aar/} ] && unzip -qo "$d/classes.jar" -d classes && touch classes/.unpacked-${d#aar/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the com.android.support AARs are here for the classes Glide 3 names; their resources clash with androidx
  case "$pkg" in android.support.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt knows <item type="id">, not the newer <id> tag
    sed -i 's|<id name=|<item type="id" name=|g' "$d"/res/values/values.xml 2>/dev/null || true
    S="$S -S $d/res"
    P="$P:$pkg"
  fi
done
# test-scope AARs (Robolectric's androidx.test): classes only
mkdir -p test-classes
for f in aar-test/*.aar; do
  [ -f "aar/${f#aar-test/}" ] && continue
  d=${f%.aar}
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d test-classes; fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -J generated-sources/r \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
