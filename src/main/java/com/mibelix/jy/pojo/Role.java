/*
 * Role and server details, all strings, gathered through Builder and copied into a new Role with
 * public, still-changeable fields.
 */
package com.mibelix.jy.pojo;

public class Role {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String rolePower;
    public String vipLevel;
    public String partyName;
    public String currency;
    public String bindCurrency;

    /**
     * Each setter stores one value and returns this so calls can be chained; calling a setter
     * twice keeps only the last value.
     */
    public static final class Builder {
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String rolePower;
        private String vipLevel;
        private String partyName;
        private String currency;
        private String bindCurrency;

        public Builder serverId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder rolePower(String rolePower) {
            this.rolePower = rolePower;
            return this;
        }

        public Builder vipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder partyName(String partyName) {
            this.partyName = partyName;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder bindCurrency(String bindCurrency) {
            this.bindCurrency = bindCurrency;
            return this;
        }

        /**
         * Each call returns a new Role holding the builder's current values, and fields never set
         * stay null. The builder is not reset, so it can be reused, for example to build a second
         * Role that differs only in roleLevel.
         */
        public Role build(){
            Role role = new Role();
            role.roleId = roleId;
            role.currency = currency;
            role.serverId = serverId;
            role.roleName = roleName;
            role.roleLevel = roleLevel;
            role.serverName = serverName;
            role.rolePower = rolePower;
            role.partyName = partyName;
            role.bindCurrency = bindCurrency;
            role.vipLevel = vipLevel;
            return role;
        }
    }
}
