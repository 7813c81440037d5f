/*
 * Maps FlisterTypeEnum ordinals to case numbers in three int arrays that the static initializer
 * fills once. An entry that is never set stays 0, meaning that ordinal has no case.
 */
package nl.talririx.models.data.reports;

import nl.selvoto.flister.model.FlisterTypeEnum;

public final class FlisterTypeSwitchMap {
    /**
     * Sizing by values().length makes every ordinal a valid index; this first table numbers only
     * the two railway crossing types and BRIDGE_CLOSED, so SLOWING_DOWN_TRAFFIC and any other type
     * stay 0.
     */
    public static final int[] $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum = new int[FlisterTypeEnum.values().length];
    public static final int[] $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$;
    public static final int[] $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$;

    static {
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum[FlisterTypeEnum.RAILWAY_CROSSING.ordinal()] = 1;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum[FlisterTypeEnum.UNSECURED_RAILWAY_CROSSING.ordinal()] = 2;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum[FlisterTypeEnum.BRIDGE_CLOSED.ordinal()] = 3;
        // The second and third tables are identical to each other and also number
        // SLOWING_DOWN_TRAFFIC as 4.
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$ = new int[FlisterTypeEnum.values().length];
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$[FlisterTypeEnum.RAILWAY_CROSSING.ordinal()] = 1;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$[FlisterTypeEnum.UNSECURED_RAILWAY_CROSSING.ordinal()] = 2;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$[FlisterTypeEnum.BRIDGE_CLOSED.ordinal()] = 3;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$[FlisterTypeEnum.SLOWING_DOWN_TRAFFIC.ordinal()] = 4;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$ = new int[FlisterTypeEnum.values().length];
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$[FlisterTypeEnum.RAILWAY_CROSSING.ordinal()] = 1;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$[FlisterTypeEnum.UNSECURED_RAILWAY_CROSSING.ordinal()] = 2;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$[FlisterTypeEnum.BRIDGE_CLOSED.ordinal()] = 3;
        $SwitchMap$nl$selvoto$flister$model$FlisterTypeEnum$$[FlisterTypeEnum.SLOWING_DOWN_TRAFFIC.ordinal()] = 4;
    }
}
