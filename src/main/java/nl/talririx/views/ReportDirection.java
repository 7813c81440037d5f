/*
 * Value object pairing an id and a required text with an optional report value, an optional label
 * and a default flag. Equality and hashing both use all five fields, so they agree with each
 * other.
 */
package nl.talririx.views;

import kotlin.jvm.internal.Intrinsics;

public final class ReportDirection {
    final String    text;
    String          label;
    boolean         defaultValue;
    public Object   reportValue;
    public final    int     id;

    // Bits 4 and 8 of defaults make reportValue and label fall back to null.
    public ReportDirection(int id, String text, Object reportValue, String label, int defaults) {
        // This path always sets defaultValue to false. For example, defaults = 12 clears both
        // values, while defaults = 4 clears only reportValue and keeps the label.
        this(id, text, (defaults & 4) != 0 ? null : reportValue, (defaults & 8) != 0 ? null : label, false);
    }

    public ReportDirection(int id, String text, Object reportValue, String label, boolean defaultValue) {
        // A null text throws at this point, so text is never null after construction.
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.id = id;
        this.text = text;
        this.reportValue = reportValue;
        this.label = label;
        this.defaultValue = defaultValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReportDirection) {
                ReportDirection reportDirection = (ReportDirection) obj;
                // Intrinsics.areEqual treats two nulls as equal, so a null reportValue or label
                // matches only another null.
                if (this.id == reportDirection.id && Intrinsics.areEqual((Object) this.text, (Object) reportDirection.text) && Intrinsics.areEqual(this.reportValue, reportDirection.reportValue) && Intrinsics.areEqual((Object) this.label, (Object) reportDirection.label) && this.defaultValue == reportDirection.defaultValue) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 as ((((id·31 + text)·31 + reportValue)·31 +
        // label)·31 + flag), where a null field adds 0 and the flag adds 1 or 0. reportValue,
        // label and defaultValue are mutable, so changing them changes this hash.
        int i = this.id * 31;
        String str = this.text;
        int i2 = (i + (str != null ? str.hashCode() : 0)) * 31;
        Object obj = this.reportValue;
        i2 = (i2 + (obj != null ? obj.hashCode() : 0)) * 31;
        String str2 = this.label;
        int hashCode = (i2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        boolean flag = this.defaultValue;
        return hashCode + (flag ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Produces the form "ReportDirection(id=…, text=…, reportValue=…, label=…,
        // defaultValue=…)", and null fields print as "null".
        StringBuilder sb = new StringBuilder("ReportDirection(id=");
        sb.append(this.id);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", reportValue=");
        sb.append(this.reportValue);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", defaultValue=");
        sb.append(this.defaultValue);
        sb.append(")");
        return sb.toString();
    }
}
