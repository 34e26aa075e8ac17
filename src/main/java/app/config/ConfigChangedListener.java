/*
 * Declares a callback invoked after a new configuration replaces the old one.
 */
package app.config;

public interface ConfigChangedListener
{
  public void onConfigChanged ();
}
