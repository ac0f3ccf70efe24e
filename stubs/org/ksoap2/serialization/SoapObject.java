// Replacement for ksoap2's SoapObject (ksoap2 is not served): an element with a namespace, a name
// and its properties in order; a property's value is a String or a nested SoapObject.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    public final String namespace;
    public final String name;
    final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    @Override
    public String toString() {
        return name + properties;
    }
}
