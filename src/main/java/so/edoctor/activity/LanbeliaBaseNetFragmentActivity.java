/*
 * Empty class with no members.
 */
package so.edoctor.activity;

public class LanbeliaBaseNetFragmentActivity {

}
