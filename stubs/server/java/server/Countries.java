package server;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game server (not the real server): its fixed reference table of countries,
 * with the registration methods each allows (1 SMS, 2 e-mail).
 */
final class Countries {
    static final int SMS = 1;
    static final int EMAIL = 2;

    static final class Country {
        final int id;
        final String code;
        final String name;
        final String phonePrefix;
        final List<Integer> registrationMethods;

        Country(int id, String code, String name, String phonePrefix, Integer... methods) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.phonePrefix = phonePrefix;
            this.registrationMethods = Collections.unmodifiableList(Arrays.asList(methods));
        }
    }

    private final List<Country> all = Collections.unmodifiableList(Arrays.asList(
            new Country(1, "ru", "Russia", "+7", SMS),
            new Country(2, "us", "United States", "+1", SMS, EMAIL),
            new Country(3, "de", "Germany", "+49", SMS, EMAIL),
            new Country(4, "gb", "United Kingdom", "+44", SMS, EMAIL)));

    List<Country> all() {
        return all;
    }

    /** The country with this code (any case), or null. */
    Country byCode(String code) {
        for (Country c : all) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }
}
