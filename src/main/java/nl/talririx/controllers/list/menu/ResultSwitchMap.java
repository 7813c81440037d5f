package nl.talririx.controllers.list.menu;

import nl.talririx.models.api.ResultStatus;

public final class ResultSwitchMap {
    /**
     * Maps ResultStatus ordinals to switch labels: SUCCESS is 1, ERROR is 2, any other constant
     * stays 0. Sizing by values() keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$nl$talririx$models$api$ResultStatus = new int[ResultStatus.values().length];

    static {
        $SwitchMap$nl$talririx$models$api$ResultStatus[ResultStatus.SUCCESS.ordinal()] = 1;
        $SwitchMap$nl$talririx$models$api$ResultStatus[ResultStatus.ERROR.ordinal()] = 2;
    }
}
