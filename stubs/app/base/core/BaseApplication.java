// Stand-in for the base-application library the app was built on: a plain Application base.
package app.base.core;

import android.app.Application;

public class BaseApplication extends Application
{
}
