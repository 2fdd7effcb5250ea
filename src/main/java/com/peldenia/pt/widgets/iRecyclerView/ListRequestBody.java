/*
 * Holds a request's API method name, method string and parameters, built through the nested
 * Builder; getMap turns the parameters into a map.
 */
package com.peldenia.pt.widgets.iRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRequestBody {
    private List<String> names = new ArrayList<>();
    private List<String> values = new ArrayList<>();

    private String apiMethodName = "";
    private String method = "";

    private ListRequestBody(List<String> names, List<String> values, String apiMethodName, String method) {
        this.names = names;
        this.values = values;
        this.apiMethodName = apiMethodName;
        this.method = method;

    }

    /**
     * Pairs names with values by index. A name added twice keeps its last value, and the HashMap
     * does not keep insertion order.
     */
    public Map<String, String> getMap() {
        Map<String, String> params = new HashMap<>();
        int count = names.size();
        for (int i = 0; i < count; i++) {
            params.put(names.get(i), values.get(i));
        }
        return params;
    }

    public String getApiMethodName() {
        return apiMethodName;
    }

    public String getMethod() {
        return method;
    }

    public static final class Builder {
        private final List<String> names = new ArrayList();
        private final List<String> values = new ArrayList();
        private String apiMethodName = "";
        private String method = "";


        public Builder(String apiMethodName, String method) {

            this.apiMethodName = apiMethodName;
            this.method = method;
        }

        /**
         * Names and values are kept in two parallel lists, and each add appends to both so their
         * lengths stay equal.
         */
        public Builder add(String name, String value) {
            names.add(name);
            values.add(value);

            return this;
        }

        /**
         * The body receives the builder's own lists, so add calls made on this Builder after build
         * also change every body it has already built.
         */
        public ListRequestBody build() {
            return new ListRequestBody(names, values, apiMethodName, method);
        }

    }
}
