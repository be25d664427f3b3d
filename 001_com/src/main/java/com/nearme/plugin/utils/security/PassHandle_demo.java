/*
 * Builds a sample PassPbEntity request with fixed values and serializes it to bytes, discarding
 * the result; any exception is printed.
 */
package com.nearme.plugin.utils.security;

import com.nearme.plugin.PassPbEntity;

public class PassHandle_demo {
	public static void main(String[] args) {
		try{
			
			PassPbEntity.Request.Builder request = PassPbEntity.Request.newBuilder();
			request.setExt("ext");
			request.setPackage("com.example.test");
			request.setToken("token_test");
			request.setPartner("123");
			request.setVersion("1.0");
			
			request.build().toByteArray();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
