-- PostgreSQL database of the connectplus user that db/connectplus-registry.properties names
-- (rpos6.demo): the tables of the MariaDB schema in schema medishopdb, with their own seed rows.
-- db/setup.sh loads it; rerunning resets the data.
set client_min_messages to warning;
drop schema if exists medishopdb cascade;
create schema medishopdb;
set search_path to medishopdb;

drop table if exists appl_resource_master;
create table appl_resource_master (
  arm_id integer not null,
  arm_en_value varchar(255),
  arm_label_key varchar(255),
  primary key (arm_id)
);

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
);

drop table if exists med_type_master;
create table med_type_master (
  mtm_type_code integer not null,
  mtm_type_active varchar(255),
  mtm_type_name varchar(255),
  primary key (mtm_type_code)
);

drop table if exists project_properties;
create table project_properties (
  prop_name varchar(255) not null,
  prop_value varchar(255),
  primary key (prop_name)
);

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
);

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
);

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
);

drop table if exists sr_filter_list;
create table sr_filter_list (
  srf_name varchar(255) not null,
  srf_ajax_id varchar(255),
  srf_caption varchar(255),
  srf_dependent_filter varchar(255),
  srf_filter_id varchar(255),
  srf_ismandatory smallint,
  srf_option varchar(255),
  srf_param varchar(255),
  srf_stored_ajax_id varchar(255),
  srf_type varchar(255),
  srf_value varchar(255),
  primary key (srf_name)
);

drop table if exists sr_lov_config;
create table sr_lov_config (
  slc_column varchar(255) not null,
  slc_login_id varchar(255) not null,
  slc_report_id integer not null,
  retail_outlet_id integer not null,
  slc_lov integer not null default 0,
  primary key (slc_column, slc_login_id, slc_report_id, retail_outlet_id)
);

drop table if exists sr_report_base;
create table sr_report_base (
  report_id integer not null,
  date_filter_name varchar(255),
  is_base smallint,
  date_filter varchar(255),
  report_desc varchar(255),
  filter_list text,
  is_image_report smallint,
  image_header varchar(255),
  image_sub_header varchar(255),
  image_url varchar(255),
  is_category smallint not null default 0,
  javascript_code text,
  retail_outlet_id integer,
  param_check_list text,
  param_list text,
  procedure_report text,
  report_name varchar(255),
  time_filter smallint not null default 0,
  date_replace smallint,
  invoice_type varchar(255),
  param_condition text,
  procedure_fixed_column text,
  procedure_view_name text,
  sql_from text,
  sql_having text,
  sql_where text,
  primary key (report_id)
);

drop table if exists sr_report_disp_config;
create table sr_report_disp_config (
  col_name varchar(255) not null,
  login_id varchar(255) not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  col_add integer not null default 0,
  col_groupby_enabled integer,
  col_mobile_visible smallint,
  col_position integer not null default 0,
  col_screen_visible smallint,
  col_tablet_visible smallint,
  col_width integer not null default 0,
  col_export_enabled smallint,
  col_orderby_enabled integer,
  col_orderby_type varchar(255),
  col_print_enabled smallint,
  primary key (col_name, login_id, report_id, retail_outlet_id)
);

drop table if exists sr_report_field;
create table sr_report_field (
  col_default_title varchar(255) not null,
  report_id integer not null,
  retail_outlet_id integer not null,
  is_col_need smallint not null default 0,
  col_position integer not null default 0,
  col_selected smallint not null default 0,
  col_type varchar(255),
  is_filter smallint,
  is_hide smallint not null default 0,
  is_removed integer not null default 0,
  is_total smallint not null default 0,
  is_mobile_hide smallint,
  is_screen_hide smallint,
  sql_column text,
  is_tab_hide smallint,
  col_title varchar(255),
  col_groupby integer,
  col_orderby integer,
  orderby_type varchar(255),
  is_export_hide smallint not null default 0,
  filter_condition text,
  is_grouped integer not null default 0,
  is_procedure_delete smallint,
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
  is_average smallint,
  is_contribution smallint,
  is_lov_mandatory smallint,
  lov_orderby text,
  is_print_hide smallint,
  procedure_arg text,
  primary key (col_default_title, report_id, retail_outlet_id)
);

drop table if exists sr_report_filter;
create table sr_report_filter (
  srf_id serial,
  srf_column_title varchar(255),
  srf_connector varchar(255),
  srf_operator varchar(255),
  retail_outlet_id integer not null default 0,
  srf_report_id integer not null default 0,
  srf_value varchar(255),
  srf_type varchar(255),
  srf_user_id varchar(255),
  primary key (srf_id)
);

drop table if exists sr_schedule_properties;
create table sr_schedule_properties (
  retail_outlet_id integer not null,
  prop_name varchar(255) not null,
  report_id integer not null,
  prop_value varchar(255),
  primary key (retail_outlet_id, prop_name, report_id)
);

drop table if exists sr_user_favrpts;
create table sr_user_favrpts (
  id integer not null,
  login_id varchar(255),
  retail_outlet_id integer not null default 0,
  report_id integer not null default 0,
  report_name varchar(255),
  primary key (id)
);

drop table if exists view_outlet_info;
create table view_outlet_info (
  outlet_id integer not null,
  status varchar(255),
  primary key (outlet_id)
);

drop table if exists view_sr_users;
create table view_sr_users (
  id bigint not null,
  csv smallint,
  email varchar(255),
  emailschedule smallint,
  excel smallint,
  isactive varchar(255),
  name varchar(255),
  ods smallint,
  pdf smallint,
  roleid integer not null default 0,
  rolename varchar(255),
  sendmail smallint,
  settings smallint,
  xls_export_type varchar(255),
  primary key (id)
);
-- Columns and tables that only native SQL reads.
alter table sr_report_base add column sr2_enabled smallint not null default 0, add column category_field_name varchar(255);

drop table if exists companylist;
create table companylist (
  comp_name varchar(255),
  comp_addr varchar(255)
);

drop table if exists med_category_dtl;
create table med_category_dtl (
  mcd_cat_code integer not null,
  mcd_cat_name varchar(255),
  primary key (mcd_cat_code)
);

drop table if exists med_lastsaleopp;
create table med_lastsaleopp (
  mlo_id serial,
  mlo_datetime timestamp,
  mlo_rate decimal(12,2),
  mlo_item_qty_entered decimal(12,2),
  mlo_item_qty_available decimal(12,2),
  primary key (mlo_id)
);

-- Data that the seeded reports select from.
drop table if exists sales;
create table sales (
  sale_id serial,
  item varchar(100),
  sale_date timestamp,
  qty integer,
  amount decimal(12,2),
  primary key (sale_id)
);

drop table if exists items;
create table items (
  item_code varchar(50) not null,
  item_name varchar(100),
  primary key (item_code)
);

-- Seed rows, other than MariaDB's, so an answer shows which database it came from.
insert into view_sr_users (id, name, email, isactive, roleid, rolename, pdf, excel, ods, csv, settings, emailschedule, sendmail, xls_export_type)
values (7, 'admin', 'admin@connectplus.example', 'A', 2, 'Connectplus Admin', 0, 1, 0, 0, 1, 0, 0, 'xls');
insert into view_outlet_info (outlet_id, status) values (1, 'A');

insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, date_filter, date_filter_name, is_category, time_filter, is_base, sr2_enabled)
values (1, 1, 'Connectplus Sales', 'Sales of the connectplus shop', 'sales', null, 'sale_date', 'Sale Date', 0, 0, 1, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_total, is_hide, is_removed, is_filter) values
  ('ITEM', 1, 1, 'Product', 'item', 'T', 1, 20, 1, 1, 0, 0, 0, 1),
  ('AMOUNT', 1, 1, 'Value', 'amount', 'C', 2, 12, 1, 1, 1, 0, 0, 1);
insert into sr_report_filter (srf_column_title, srf_connector, srf_operator, retail_outlet_id, srf_report_id, srf_value, srf_type, srf_user_id)
values ('ITEM', 'AND', 'is', 1, 1, 'SOAP', 'T', 'admin');

insert into items (item_code, item_name) values ('SOAP', 'SOAP'), ('TEA', 'TEA');
insert into sales (item, sale_date, qty, amount) values ('SOAP', '2024-04-02 10:00:00', 4, 20.00), ('TEA', '2024-04-09 15:00:00', 1, 8.50);
