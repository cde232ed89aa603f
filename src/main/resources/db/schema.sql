-- Schema of the reports service on MariaDB (lower_case_table_names=1). Reloading drops every table.

drop table if exists appl_resource_master;
create table appl_resource_master (
  arm_id integer not null,
  arm_en_value varchar(255),
  arm_label_key varchar(255),
  primary key (arm_id)
) engine=InnoDB;

drop table if exists med_category_hdr;
create table med_category_hdr (
  mch_cat_aname varchar(255) not null,
  mch_type_code integer not null,
  mch_cat_display_name varchar(255),
  mch_cat_enabled varchar(1),
  mch_cat_sequence integer,
  mch_defgrouprpt integer,
  retail_outlet_id integer,
  primary key (mch_cat_aname, mch_type_code)
) engine=InnoDB;

drop table if exists med_type_master;
create table med_type_master (
  mtm_type_code integer not null,
  mtm_type_active varchar(255),
  mtm_type_name varchar(255),
  primary key (mtm_type_code)
) engine=InnoDB;

drop table if exists project_properties;
create table project_properties (
  prop_name varchar(255) not null,
  prop_value varchar(255),
  primary key (prop_name)
) engine=InnoDB;

drop table if exists sr_chart_base;
create table sr_chart_base (
  chart_id integer not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  chart_name varchar(255),
  chart_position integer,
  chart_type varchar(255),
  date_filter varchar(255),
  data_period text,
  is_dashboard integer,
  is_procedure_chart integer,
  is_report integer,
  sql_from text,
  sql_where text,
  primary key (chart_id, report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_chart_field;
create table sr_chart_field (
  chart_default_axis_name varchar(255) not null,
  chart_id integer not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  chart_axis_name varchar(255),
  col_type varchar(255),
  group_by varchar(255),
  is_hide varchar(255),
  records_limit varchar(255),
  order_by varchar(255),
  order_by_type varchar(255),
  sql_column text,
  chart_x_axis varchar(255),
  chart_y_axis varchar(255),
  primary key (chart_default_axis_name, chart_id, report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_chart_user_config;
create table sr_chart_user_config (
  chart_id integer not null,
  login_id varchar(255) not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  is_auto_save_enable integer,
  chart_type varchar(255),
  is_default_chart_view integer,
  filter_options varchar(255),
  is_dashboard integer,
  is_hide integer,
  primary key (chart_id, login_id, report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_filter_list;
create table sr_filter_list (
  srf_name varchar(255) not null,
  srf_ajax_id varchar(255),
  srf_caption varchar(255),
  srf_dependent_filter varchar(255),
  srf_filter_id varchar(255),
  srf_ismandatory tinyint(1),
  srf_option varchar(255),
  srf_param varchar(255),
  srf_stored_ajax_id varchar(255),
  srf_type varchar(255),
  srf_value varchar(255),
  primary key (srf_name)
) engine=InnoDB;

drop table if exists sr_lov_config;
create table sr_lov_config (
  slc_column varchar(255) not null,
  slc_login_id varchar(255) not null,
  slc_report_id integer not null,
  retail_outlet_id integer not null,
  slc_lov integer not null default 0,
  primary key (slc_column, slc_login_id, slc_report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_report_base;
create table sr_report_base (
  report_id integer not null,
  date_filter_name varchar(255),
  is_base tinyint(1),
  date_filter varchar(255),
  report_desc varchar(255),
  filter_list text,
  is_image_report tinyint(1),
  image_header varchar(255),
  image_sub_header varchar(255),
  image_url varchar(255),
  is_category tinyint(1) not null default 0,
  javascript_code text,
  retail_outlet_id integer,
  param_check_list text,
  param_list text,
  procedure_report text,
  report_name varchar(255),
  time_filter tinyint(1) not null default 0,
  date_replace tinyint(1),
  invoice_type varchar(255),
  param_condition text,
  procedure_fixed_column text,
  procedure_view_name text,
  sql_from text,
  sql_having text,
  sql_where text,
  primary key (report_id)
) engine=InnoDB;

drop table if exists sr_report_disp_config;
create table sr_report_disp_config (
  col_name varchar(255) not null,
  login_id varchar(255) not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  col_add integer not null default 0,
  col_groupby_enabled integer,
  col_mobile_visible tinyint(1),
  col_position integer not null default 0,
  col_screen_visible tinyint(1),
  col_tablet_visible tinyint(1),
  col_width integer not null default 0,
  col_export_enabled tinyint(1),
  col_orderby_enabled integer,
  col_orderby_type varchar(255),
  col_print_enabled tinyint(1),
  primary key (col_name, login_id, report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_report_field;
create table sr_report_field (
  col_default_title varchar(255) not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  is_col_need tinyint(1) not null default 0,
  col_position integer not null default 0,
  col_selected tinyint(1) not null default 0,
  col_type varchar(255),
  is_filter tinyint(1),
  is_hide tinyint(1) not null default 0,
  is_removed integer not null default 0,
  is_total tinyint(1) not null default 0,
  is_mobile_hide tinyint(1),
  is_screen_hide tinyint(1),
  sql_column text,
  is_tab_hide tinyint(1),
  col_title varchar(255),
  col_groupby integer,
  col_orderby integer,
  orderby_type varchar(255),
  is_export_hide tinyint(1) not null default 0,
  filter_condition text,
  is_grouped integer not null default 0,
  is_procedure_delete tinyint(1),
  col_link text,
  col_width integer not null default 0,
  edit_link text,
  is_formula integer not null default 0,
  is_lov integer not null default 0,
  lov_caption text,
  lov_fldname text,
  lov_keyfield text,
  lov_rel_keyfield text,
  lov_tabname text,
  lov_wherefield text,
  ajax_filter_type varchar(255),
  is_average tinyint(1),
  is_contribution tinyint(1),
  is_lov_mandatory tinyint(1),
  lov_orderby text,
  is_print_hide tinyint(1),
  procedure_arg text,
  primary key (col_default_title, report_id, retail_outlet_id)
) engine=InnoDB;

drop table if exists sr_report_filter;
create table sr_report_filter (
  srf_id integer not null auto_increment,
  srf_column_title varchar(255),
  srf_connector varchar(255),
  srf_operator varchar(255),
  retail_outlet_id integer not null default 0,
  srf_report_id integer not null default 0,
  srf_value varchar(255),
  srf_type varchar(255),
  srf_user_id varchar(255),
  primary key (srf_id)
) engine=InnoDB;

drop table if exists sr_schedule_properties;
create table sr_schedule_properties (
  retail_outlet_id integer not null,
  prop_name varchar(255) not null,
  report_id integer not null,
  prop_value varchar(255),
  primary key (retail_outlet_id, prop_name, report_id)
) engine=InnoDB;

drop table if exists sr_user_favrpts;
create table sr_user_favrpts (
  id integer not null,
  login_id varchar(255),
  retail_outlet_id integer not null default 0,
  report_id integer not null default 0,
  report_name varchar(255),
  primary key (id)
) engine=InnoDB;

drop table if exists view_outlet_info;
create table view_outlet_info (
  outlet_id integer not null,
  status varchar(255),
  primary key (outlet_id)
) engine=InnoDB;

drop table if exists view_sr_users;
create table view_sr_users (
  id bigint not null,
  csv tinyint(1),
  email varchar(255),
  emailschedule tinyint(1),
  excel tinyint(1),
  isactive varchar(255),
  name varchar(255),
  ods tinyint(1),
  pdf tinyint(1),
  roleid integer not null default 0,
  rolename varchar(255),
  sendmail tinyint(1),
  settings tinyint(1),
  xls_export_type varchar(255),
  primary key (id)
) engine=InnoDB;
-- Columns and tables that only native SQL reads.
alter table sr_report_base add column sr2_enabled tinyint(1) not null default 0, add column category_field_name varchar(255);

drop table if exists companylist;
create table companylist (
  comp_name varchar(255),
  comp_addr varchar(255)
) engine=InnoDB;

drop table if exists med_category_dtl;
create table med_category_dtl (
  mcd_cat_code integer not null,
  mcd_cat_name varchar(255),
  primary key (mcd_cat_code)
) engine=InnoDB;

drop table if exists med_lastsaleopp;
create table med_lastsaleopp (
  mlo_id integer not null auto_increment,
  mlo_datetime datetime,
  mlo_rate decimal(12,2),
  mlo_item_qty_entered decimal(12,2),
  mlo_item_qty_available decimal(12,2),
  primary key (mlo_id)
) engine=InnoDB;

-- Data that the seeded reports select from.
drop table if exists sales;
create table sales (
  sale_id integer not null auto_increment,
  item varchar(100),
  sale_date datetime,
  qty integer,
  amount decimal(12,2),
  primary key (sale_id)
) engine=InnoDB;

drop table if exists items;
create table items (
  item_code varchar(50) not null,
  item_name varchar(100),
  primary key (item_code)
) engine=InnoDB;

drop table if exists cat_items;
create table cat_items (
  mih_item_code varchar(50),
  mih_item_name varchar(100),
  mih_prodtype integer,
  mih_category_1 integer,
  mih_matrix_1 integer
) engine=InnoDB;

drop table if exists proc_sales;
create table proc_sales (
  retail_outlet_id integer,
  item varchar(50),
  qty integer
) engine=InnoDB;

drop procedure if exists fill_category_sales;
delimiter //
create procedure fill_category_sales(in p_item varchar(50), in p_min_qty integer)
begin
  insert into proc_sales select 1, item, sum(qty) from sales where p_item = '' or item = p_item group by item having sum(qty) >= p_min_qty;
end //
delimiter ;
