/*
 * Wraps one String holding the whole mesh_cap_bind_re_list value as text, and this class does no
 * splitting into entries.
 */
package com.talletia.ztelink.bean.mesh;

public class MeshCapBindReList {
    private String mesh_cap_bind_re_list;


    public String getMesh_cap_bind_re_list() {
        return mesh_cap_bind_re_list;
    }

    public void setMesh_cap_bind_re_list(String mesh_cap_bind_re_list) {
        this.mesh_cap_bind_re_list = mesh_cap_bind_re_list;
    }
}
