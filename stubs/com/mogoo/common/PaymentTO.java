/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.common;

public class PaymentTO {
	public String uid;
	public String usn;
	public String gid;
	public String sid;
	public String eif;
	public String nickname;
	public String fixedmoney;
	public String paymoney;
	public String count;
	public String produceName;
}
