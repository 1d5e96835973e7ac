/*
 * Carries the menu-init answer: top-level code and msg, and a DataBean with the logo URL and a
 * list of MenuListBean items. Each item holds an id, a name, an icon URL and a jump URL, all as
 * strings. Only getters exist.
 */
package com.talvirio.center.sdk.http.response;

import java.util.List;

/** Answer of /init/sdk/menuInit: the float ball's logo and menu. */
public class MenuInitResponse {
    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // code and msg have no getters, so this text is the only place they show.
        return "MenuInitResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }

    public static class DataBean {
        private String floatingWindowLogoUrl;
        private List<MenuListBean> menuList;

        public String getFloatingWindowLogoUrl() {
            return floatingWindowLogoUrl;
        }

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        @Override
        public String toString() {
            // The nested toString methods print as one line, for example
            // {floatingWindowLogoUrl=..., menuList=[{menuId=1, menuName=Home}]}.
            return "{floatingWindowLogoUrl=" + floatingWindowLogoUrl + ", menuList=" + menuList + "}";
        }

        public static class MenuListBean {
            private String menuId;
            private String menuName;
            private String menuIconUrl;
            private String menuJumpUrl;

            public String getMenuId() {
                return menuId;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getMenuIconUrl() {
                return menuIconUrl;
            }

            public String getMenuJumpUrl() {
                return menuJumpUrl;
            }

            @Override
            public String toString() {
                // Only the id and name are printed; the icon and jump URLs are left out.
                return "{menuId=" + menuId + ", menuName=" + menuName + "}";
            }
        }
    }
}
