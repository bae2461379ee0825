package p5;

/**
 * Stand-in for Firebase's DataCollectionDefaultChange event (no registry here serves Firebase),
 * under its obfuscated name: field a tells whether data collection is now on.
 */
public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
