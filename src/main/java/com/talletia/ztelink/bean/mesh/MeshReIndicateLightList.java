/*
 * Wraps one String, get_mesh_re_nightmode_list, holding the whole list as text, and nothing here
 * parses it into MeshReIndicateLightData.
 */
package com.talletia.ztelink.bean.mesh;

public class MeshReIndicateLightList {
    private String get_mesh_re_nightmode_list;


    public String getGet_mesh_re_nightmode_list() {
        return get_mesh_re_nightmode_list;
    }

    public void setGet_mesh_re_nightmode_list(String get_mesh_re_nightmode_list) {
        this.get_mesh_re_nightmode_list = get_mesh_re_nightmode_list;
    }
}
