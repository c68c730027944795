package android.support.v7.app;

/**
 * Stand-in for the old support library's android.support.v7.app.ActionBar (see AppCompatActivity here).
 */
public abstract class ActionBar {

    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
