package com.obraren;

import java.time.ZoneId;
import java.time.zone.ZoneRules;
import java.time.zone.ZoneRulesProvider;
import java.util.Arrays;
import java.util.HashSet;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The host's part (no app logic): on a device java.time knows every id TimeZone lists; on the JVM
 * that runs Robolectric, TimeZone also lists old short ids (EST, PST, ...) that java.time refuses.
 * This gives java.time those ids with the rules of the zone each stands for.
 */
final class HostZones extends ZoneRulesProvider {
    private final Set<String> ids = new HashSet<>(Arrays.asList(TimeZone.getAvailableIDs()));

    private HostZones() {
        ids.removeAll(ZoneRulesProvider.getAvailableZoneIds());
    }

    /** Registers the ids once per JVM (the Robolectric class loaders share java.time). */
    static synchronized void install() {
        if (!ZoneRulesProvider.getAvailableZoneIds().contains("EST")) ZoneRulesProvider.registerProvider(new HostZones());
    }

    @Override
    protected Set<String> provideZoneIds() {
        return ids;
    }

    @Override
    protected ZoneRules provideRules(String zoneId, boolean forCaching) {
        return ZoneId.of(zoneId, ZoneId.SHORT_IDS).getRules();
    }

    @Override
    protected NavigableMap<String, ZoneRules> provideVersions(String zoneId) {
        return new TreeMap<>(java.util.Map.of("host", provideRules(zoneId, false)));
    }
}
