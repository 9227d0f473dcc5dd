/*
 * Fluent builder for Event. create() makes a new Event stamped with the current wall-clock
 * milliseconds. The with and put methods set fields or add params on that same instance and return
 * the builder for chaining. build() returns the instance itself rather than a copy, so later
 * builder calls still change it.
 */
package app.event;

import java.util.Iterator;

import org.json.JSONObject;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public class EventBuilder {
    public Event event;

    public static EventBuilder create() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.event = new Event();
        eventBuilder.event.setTimestamp(System.currentTimeMillis());
        return eventBuilder;
    }

    public EventBuilder putParam(String key, Object value) {
        event.getParams().put(key, value);
        return this;
    }

    /**
     * Copies every key of the JSON object into params, overwriting any keys already present; a
     * null object leaves params unchanged.
     */
    public EventBuilder putAllParams(JSONObject params) {
        if (params != null) {
            Iterator<String> sIterator = params.keys();
            while (sIterator.hasNext()) {
                // 获得key
                String key = sIterator.next();
                // 获得value
                Object value = params.opt(key);
                event.getParams().put(key, value);
            }
        }
        return this;
    }

    public Event build() {
        return event;
    }

    public EventBuilder withAction(ClickElement action) {
        event.setAction(action);
        return this;
    }
    /**
     * Despite the parameter name, this sets categoryName, which getCategory reports only when no
     * Section is set.
     */
    public EventBuilder withCategoryName(String action) {
        event.setCategoryName(action);
        return this;
    }
    public EventBuilder withCategory(Section category) {
        event.setCategory(category);
        return this;
    }

    public EventBuilder withPage(PageName page) {
        event.setPage(page);
        return this;
    }

    public EventBuilder withType(EventAction type) {
        event.setType(type);
        return this;
    }
}
