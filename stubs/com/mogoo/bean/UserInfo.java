/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.bean;

public class UserInfo {
	public String game_user_roleid;
	public String game_user_role_name;
	public String game_user_lv;
	public String game_user_server_id;
	public String game_user_server_name;

	public void setGame_user_roleid(String value) {
		game_user_roleid = value;
	}

	public void setGame_user_role_name(String value) {
		game_user_role_name = value;
	}

	public void setGame_user_lv(String value) {
		game_user_lv = value;
	}

	public void setGame_user_server_id(String value) {
		game_user_server_id = value;
	}

	public void setGame_user_server_name(String value) {
		game_user_server_name = value;
	}
}
