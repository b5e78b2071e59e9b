// Stand-in for the host's bot framework (not served by any registry): how the framework runs a task.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
    String name();

    // Higher runs first
    int priority() default 0;

    // When the task acts, the lower ones do not run this tick
    boolean blocking() default false;

    // The task's @Subscribe methods get the event bus's events
    boolean register() default false;
}
