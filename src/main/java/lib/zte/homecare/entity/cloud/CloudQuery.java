/*
 * Turns positional paging and sorting arguments into a map of query parameters, keeping each
 * argument only if it passes its check.
 */
package lib.zte.homecare.entity.cloud;

import java.util.HashMap;
import java.util.Map;

public class CloudQuery {
    private String page = "";
    private String pageSize = "";
    private String sortBy = "";
    private String sortOrder = "";

    private Map<String, String> params;


    /**
     * The arguments are read as page, page size, sort field and sort order, and any extras are
     * ignored. Page and size are kept as their original text only if Integer.parseInt accepts
     * them, so "-1" is kept but "abc" is dropped with a printed stack trace. Sort order must match
     * asc or desc ignoring case, and it keeps its case. For ("1", "20", "", "DESC") the params
     * become page=1, page_size=20, sort_order=DESC.
     */
    public CloudQuery(String... args) {
        if (null != args && args.length >= 1) {
            try {
                int x = Integer.parseInt(args[0]);
                page = args[0];
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
            }
        }
        if (null != args && args.length >= 2) {
            try {
                int x = Integer.parseInt(args[1]);
                pageSize = args[1];
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
            }
        }
        if (null != args && args.length >= 3) {
            String x = args[2];
            if (!(null == x || x.length() <= 0)) {
                sortBy = args[2];
            }
        }
        if (null != args && args.length >= 4) {
            if (args[3].equalsIgnoreCase("asc")
                    || args[3].equalsIgnoreCase("desc")) {
                sortOrder = args[3];
            }
        }
        // Empty values get no key, so a call with no arguments gives an empty map.
        params = new HashMap<>();
        if (page.length() > 0) {
            params.put("page", page);
        }
        if (pageSize.length() > 0) {
            params.put("page_size", pageSize);
        }
        if (sortBy.length() > 0) {
            params.put("sort_by", sortBy);
        }
        if (sortOrder.length() > 0) {
            params.put("sort_order", sortOrder);
        }

    }


    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
