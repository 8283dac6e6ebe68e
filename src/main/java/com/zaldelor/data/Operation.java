/*
 * Generates a random arithmetic exercise from single-digit inputs and builds a four-choice answer
 * list for it. The constructor calls generateOperation, which sets the operands, sign and result
 * together. generateResponsesForPosition then reads position and those values. Calling
 * generateOperation again replaces the exercise that later answer lists are built from.
 */
package com.zaldelor.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Operation {
    private static final int MAX_NUMBER = 10;
    private static final int POSITIONS = 3;
    private static final int NO_SIGNS = 4;

    private int operand1;
    private int operand2;
    private int position;
    private int signIndex;

    private int result;

    private String[] signs = {"+", "-", "*", "/"};

    public Operation(){
        generateOperation();
    }

    public int getOperand1() {
        return operand1;
    }

    public int getOperand2() {
        return operand2;
    }

    public int getPosition() {
        return position;
    }

    public int getSignIndex() {
        return signIndex;
    }

    public String getSign(){
        return signs[signIndex];
    }

    public int getResult() {
        return result;
    }

    public void generateOperation(){
        // Math.random() times MAX_NUMBER, truncated, gives 0 to 9 for each operand; signIndex
        // falls in 0..3 to match signs, and position in 0..2.
        operand1 = (int) (Math.random() * MAX_NUMBER);
        operand2 = (int) (Math.random() * MAX_NUMBER);
        signIndex = (int) (Math.random() * NO_SIGNS);
        position = (int) (Math.random() * POSITIONS);

        switch (signIndex){
            case 0:
                result = operand1 + operand2;
                break;
            case 1:
                // The operands are swapped when needed so the difference is never negative, e.g. 3
                // and 7 become 7 - 3 = 4.
                if(operand1 >= operand2) {
                    result = operand1 - operand2;
                }else {
                    int aux = operand1;
                    operand1 = operand2;
                    operand2 = aux;
                    result = operand1 - operand2;
                }
                break;
            case 2:
                result = operand1 * operand2;
                break;
            case 3:
                // Division is built backwards from a product so the result is always a whole number
                if(operand1 == 0) operand1 = 3;
                if(operand2 == 0) operand2 = 5;
                result = operand1;
                operand1 = operand1 * operand2;
                break;
        }
    }

    public List<Integer> generateResponsesForPosition(){
        int number = 0;
        // position picks the correct answer: 0 is operand1, 1 is operand2, 2 is result.
        switch (position){
            case 0:
                number = operand1;
                break;
            case 1:
                number = operand2;
                break;
            case 2:
                number = result;
                break;
        }
        List<Integer> responses = new ArrayList<Integer>();
        responses.add(number);

        // Wrong answers are drawn from 0..number*3, excluding the correct one
        number = (number == 0) ? MAX_NUMBER : number;
        List<Integer> randomNumbers = new ArrayList<Integer>(MAX_NUMBER);
        // The range always leaves at least three values besides the correct one: for number 1 it
        // is 0..3, leaving 0, 2 and 3; the largest correct value, 81, gives 0..243.
        for(int i=0; i<=number * 3; i++){
            randomNumbers.add(i);
        }
        randomNumbers.removeAll(responses);
        Collections.shuffle(randomNumbers);

        responses.add(randomNumbers.get(0));
        responses.add(randomNumbers.get(1));
        responses.add(randomNumbers.get(2));

        Collections.shuffle(responses);
        return responses;
    }

    @Override
    public String toString() {
        return "OPERATION: "+operand1+getSign()+operand2+"="+result+" > "+position;
    }
}
