#!/bin/sh
# Certificate of the stand-in web services (stubs/server/standin/WebServices.java) for the ministry hosts
# the app calls over HTTPS. The stand-in uses target/stubs.jks as key store, the app's JVM as trust store.
# Made once: skips when the file exists.
cd "$(dirname "$0")/.." || exit 1
[ -f target/stubs.jks ] && exit 0
mkdir -p target
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=ussservis.saglik.gov.tr" \
    -ext SAN=dns:ussservis.saglik.gov.tr,dns:usskurumsal.saglik.gov.tr,dns:wsats.saglik.gov.tr,dns:kds.sagliknet.saglik.gov.tr,dns:sys.sagliknet.saglik.gov.tr,dns:prd.mhrs.gov.tr \
    -keystore target/stubs.jks -storetype JKS -storepass changeit -keypass changeit
