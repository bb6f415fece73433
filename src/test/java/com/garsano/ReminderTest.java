/*
 * Checks Reminder.shouldNotify's schedule for each mode by calling it 50 times from a zero step
 * count and recording which calls return true.
 */
package com.garsano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ReminderTest {

    /**
     * Sets the static mode and count first, since shouldNotify reads them; step is the 1-based
     * call number.
     */
    private static List<Integer> notifyingSteps(String mode) {
        Reminder.mode = mode;
        Reminder.stepCount = 0;
        List<Integer> steps = new ArrayList<>();
        for (int step = 1; step <= 50; step++) {
            if (Reminder.shouldNotify()) {
                steps.add(step);
            }
        }
        return steps;
    }

    private static List<Integer> range(int from, int step) {
        // Numbers from "from" up to 50 in steps of "step"; range(15, 3) gives 15, 18 and so on up
        // to 48.
        return IntStream.iterate(from, i -> i <= 50, i -> i + step).boxed().collect(Collectors.toList());
    }

    @Test
    public void eachModeNotifiesOnItsSchedule() {
        assertEquals(List.of(5, 20, 32, 48), notifyingSteps(Constants.MODE_DEFAULT));
        assertEquals(range(5, 5), notifyingSteps(Constants.MODE_EVERY_FIFTH));
        // Frequent mode notifies on every second call up to 12, then on every third call from 15
        // on.
        List<Integer> frequent = new ArrayList<>(List.of(2, 4, 6, 8, 10, 12));
        frequent.addAll(range(15, 3));
        assertEquals(frequent, notifyingSteps(Constants.MODE_FREQUENT));
        assertEquals(range(1, 1), notifyingSteps(Constants.MODE_ALWAYS));
        // Restores the default mode for later tests that share the static field.
        Reminder.mode = Constants.MODE_DEFAULT;
    }
}
