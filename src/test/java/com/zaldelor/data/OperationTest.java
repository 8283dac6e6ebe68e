/*
 * Checks the random question generator over 2000 fresh Operations. Each time it checks the
 * equation, the non-negative result and the answer choices for the hidden position.
 */
package com.zaldelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

public class OperationTest {

    @Test
    public void questionsHoldWithWholeNonNegativeResultsAndFourDistinctAnswers() {
        for (int i = 0; i < 2000; i++) {
            Operation op = new Operation();
            int a = op.getOperand1();
            int b = op.getOperand2();
            int r = op.getResult();
            // The question itself is the failure message, so a failing case can be read off.
            assertTrue(op.toString(), r >= 0);
            switch (op.getSign()) {
                case "+": assertEquals(op.toString(), a + b, r); break;
                case "-": assertEquals(op.toString(), a - b, r); break;
                case "*": assertEquals(op.toString(), a * b, r); break;
                // Any sign other than + - * is treated as division: the divisor must be positive,
                // and r * b == a proves the division left no remainder.
                default:
                    assertTrue(op.toString(), b > 0);
                    assertEquals(op.toString(), a, r * b);
            }
            List<Integer> responses = op.generateResponsesForPosition();
            int hidden = op.getPosition() == 0 ? a : op.getPosition() == 1 ? b : r;
            // Four distinct values that include the hidden one, so exactly one button shows the
            // hidden value.
            assertEquals(4, new HashSet<>(responses).size());
            assertTrue(op.toString(), responses.contains(hidden));
        }
    }
}
