/*
 * Implements InstanceIdSource by returning the value string given at construction on every getId
 * call.
 */
package app.firebase;

public final class FixedIdSource implements InstanceIdSource {
  public final String value;

  public FixedIdSource(String id, String value) {
    this.value = value;
  }

  @Override
  public String getId() {
    return this.value;
  }
}
