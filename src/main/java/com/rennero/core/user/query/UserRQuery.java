package com.rennero.core.user.query;

//This query contains all the user permission related query

public class UserRQuery {
	
	//Schema name
	private static String schema = "medishopdb.";
	
	//SR schema name
	private static String srSchema = "srfw.";
	
	//query for getting users
	public static String getUserPermissionQuery(String userId, boolean connectplus) {
		// Builds the lookup by NAME. The user id goes in as a string literal, so it is escaped
		// first.
		StringBuffer userPermissionQuery = new StringBuffer("SELECT id,name,");
		
		//If it is connectplus then column name will be case-sensitive
		if(connectplus) {
			// Quoted aliases keep the camel-case keys, such as roleId, in the result columns. The
			// other branch gives plain aliases.
			userPermissionQuery.append("roleId as \"roleId\",email,isActive as \"isActive\",");
			userPermissionQuery.append("roleName as \"roleName\",pdf,excel,ods,csv,settings,");
			userPermissionQuery.append("emailSchedule as \"emailSchedule\",sendMail as \"sendMail\" ");
			// Only the connectplus branch prefixes the schema. The other branch resolves
			// VIEW_SR_USERS through the connection's default schema.
			userPermissionQuery.append("FROM " + schema + "VIEW_SR_USERS WHERE NAME = '" + escapeLiteral(userId)+ "'");
		} else {
			userPermissionQuery.append("roleId as roleId,email,isActive as isActive,");
			userPermissionQuery.append("roleName as roleName,pdf,excel,ods,csv,settings,");
			userPermissionQuery.append("emailSchedule as emailSchedule,sendMail as sendMail ");
			userPermissionQuery.append("FROM VIEW_SR_USERS WHERE NAME = '" + escapeLiteral(userId)+ "'");
		}
		return userPermissionQuery.toString();
	}
	
	//Doubles single quotes so the value stays inside the SQL string literal
	private static String escapeLiteral(String value) {
		// A null passes through and is concatenated as the text null, giving NAME = 'null'.
		return value == null ? null : value.replace("'", "''");
	}
}
