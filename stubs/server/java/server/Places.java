package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game server (not the real server): its fixed reference tables for profiles,
 * the cities of the countries in Countries and the time zones.
 */
final class Places {
    static final class City {
        final String countryCode;
        final String code;
        final String name;

        City(String countryCode, String code, String name) {
            this.countryCode = countryCode;
            this.code = code;
            this.name = name;
        }
    }

    static final class TimeZone {
        final String id;
        final String name;

        TimeZone(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final List<City> cities = Collections.unmodifiableList(Arrays.asList(
            new City("ru", "msk", "Moscow"),
            new City("ru", "spb", "Saint Petersburg"),
            new City("ru", "nsk", "Novosibirsk"),
            new City("us", "nyc", "New York"),
            new City("us", "chi", "Chicago"),
            new City("us", "lax", "Los Angeles"),
            new City("de", "ber", "Berlin"),
            new City("de", "ham", "Hamburg"),
            new City("de", "muc", "Munich"),
            new City("gb", "lon", "London"),
            new City("gb", "man", "Manchester"),
            new City("gb", "edi", "Edinburgh")));

    private final List<TimeZone> timeZones = Collections.unmodifiableList(Arrays.asList(
            new TimeZone("America/Los_Angeles", "UTC-8 Los Angeles"),
            new TimeZone("America/Chicago", "UTC-6 Chicago"),
            new TimeZone("America/New_York", "UTC-5 New York"),
            new TimeZone("Europe/London", "UTC+0 London"),
            new TimeZone("Europe/Berlin", "UTC+1 Berlin"),
            new TimeZone("Europe/Moscow", "UTC+3 Moscow"),
            new TimeZone("Asia/Novosibirsk", "UTC+7 Novosibirsk")));

    /** The cities of the country with this code (any case), in table order. */
    List<City> citiesOf(String countryCode) {
        List<City> result = new ArrayList<City>();
        for (City city : cities) {
            if (city.countryCode.equalsIgnoreCase(countryCode)) {
                result.add(city);
            }
        }
        return result;
    }

    /** The city with this code in that country, or null. */
    City city(String countryCode, String code) {
        for (City city : citiesOf(countryCode)) {
            if (city.code.equals(code)) {
                return city;
            }
        }
        return null;
    }

    List<TimeZone> timeZones() {
        return timeZones;
    }

    /** The time zone with this id, or null. */
    TimeZone timeZone(String id) {
        for (TimeZone zone : timeZones) {
            if (zone.id.equals(id)) {
                return zone;
            }
        }
        return null;
    }
}
