package nl.talririx.controllers.list.menu;

import nl.talririx.models.types.OperationResult;

public final class ResultSwitchMap {
    /**
     * Maps OperationResult ordinals to switch labels: SUCCESS is 1, ERROR is 2, any other constant
     * stays 0. Sizing by values() keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$nl$talririx$models$api$ResultStatus = new int[OperationResult.values().length];

    static {
        $SwitchMap$nl$talririx$models$api$ResultStatus[OperationResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$nl$talririx$models$api$ResultStatus[OperationResult.ERROR.ordinal()] = 2;
    }
}
