-- Seed data: the plainest set that lets every job run.
insert into view_sr_users (id, name, email, isactive, roleid, rolename, pdf, excel, ods, csv, settings, emailschedule, sendmail, xls_export_type)
values (1, 'admin', 'admin@example.com', 'Y', 1, 'Administrator', 1, 1, 0, 1, 1, 0, 0, 'xlsx');
insert into view_outlet_info (outlet_id, status) values (1, 'A');
insert into companylist (comp_name, comp_addr) values ('Channel Stores', '1 Market Street');

insert into items (item_code, item_name) values ('PEN', 'PEN'), ('BOOK', 'BOOK'), ('INK', 'INK');

insert into sales (item, sale_date, qty, amount) values
  ('PEN', '2024-01-05 10:00:00', 10, 50.00),
  ('BOOK', '2024-01-20 11:30:00', 2, 120.50),
  ('PEN', '2024-02-03 09:15:00', 5, 25.00),
  ('INK', '2024-02-14 16:45:00', 3, 45.75),
  ('BOOK', '2024-03-01 12:00:00', 1, 60.25);

-- Report 1: plain sales report.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, date_filter, date_filter_name, is_category, time_filter, is_base, sr2_enabled)
values (1, 1, 'Sales', 'Sales by item', 'from sales', null, 'sale_date', 'Sale Date', 0, 0, 1, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_total, is_hide, is_removed, is_filter) values
  ('ITEM', 1, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 0, 0, 0, 0),
  ('SALE_DATE', 1, 1, 'Sale Date', 'sale_date', 'D', 2, 15, 1, 1, 0, 0, 0, 0),
  ('QTY', 1, 1, 'Qty', 'qty', 'Q', 3, 10, 1, 1, 1, 0, 0, 0),
  ('AMOUNT', 1, 1, 'Amount', 'amount', 'C', 4, 12, 1, 1, 1, 0, 0, 0);
-- ITEM lists its values from items.
update sr_report_field set is_lov = 1, lov_caption = 'Item', lov_tabname = 'items', lov_keyfield = 'item_code', lov_fldname = 'item_name', lov_orderby = 'item_name'
where report_id = 1 and retail_outlet_id = 1 and col_default_title = 'ITEM';
-- Report 2 totals qty by item from the parameter minqty up.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, is_category, time_filter, is_base, param_list, param_condition)
values (2, 1, 'Sales by item', 'Qty by item from a minimum', 'from sales', null, 0, 0, 1, 'minqty', 'sum(qty) >= $minqty');
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, col_groupby) values
  ('ITEM', 2, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 1),
  ('QTY', 2, 1, 'Qty', 'sum(qty)', 'Q', 2, 10, 1, 1, 0);

-- Dashboard: Tile 10 (CT), dashboard chart 11 (bar), table 12 (G) for report 1 outlet 1; admin's chart settings; lost sales for seeWhy.
insert into sr_chart_base (chart_id, report_id, retail_outlet_id, chart_name, chart_position, chart_type, date_filter, data_period, is_dashboard, is_procedure_chart, is_report, sql_from, sql_where) values
  (10, 1, 1, 'Sales', 10, 'CT', 'sale_date', 'monthly', 1, 0, 0, 'from sales', '1=1'),
  (11, 1, 1, 'Sales by item', 11, 'bar', 'sale_date', 'monthly', 1, 0, 0, 'from sales', null),
  (12, 1, 1, 'Item sales', 12, 'G', 'sale_date', 'monthly', 1, 0, 0, 'from sales', null);
insert into sr_chart_field (chart_default_axis_name, chart_id, report_id, retail_outlet_id, chart_axis_name, col_type, group_by, is_hide, records_limit, order_by, order_by_type, sql_column, chart_x_axis, chart_y_axis) values
  ('DATE', 10, 1, 1, 'date', 'D', '1', '0', null, '1', 'desc', 'sale_date', '1', '0'),
  ('DATA', 10, 1, 1, 'data', 'C', '0', '0', '2', '0', null, 'sum(amount)', '0', '1'),
  ('ITEM', 11, 1, 1, 'Item', 'T', '1', '0', null, '1', 'asc', 'item', '1', '0'),
  ('AMOUNT', 11, 1, 1, 'Amount', 'C', '0', '0', null, '0', null, 'sum(amount)', '0', '1'),
  ('ITEM', 12, 1, 1, 'Item', 'T', '1', '0', null, '1', 'asc', 'item', '1', '0'),
  ('QTY', 12, 1, 1, 'Qty', 'Q', '0', '0', null, '0', null, 'sum(qty)', '0', '1');
insert into sr_chart_user_config (chart_id, login_id, report_id, retail_outlet_id, is_auto_save_enable, chart_type, is_default_chart_view, filter_options, is_dashboard, is_hide) values
  (11, 'admin', 1, 1, 1, 'line', 1, 'yearly', 1, 0),
  (12, 'admin', 1, 1, 1, 'G', 1, 'monthly', 1, 0);
insert into med_lastsaleopp (mlo_datetime, mlo_rate, mlo_item_qty_entered, mlo_item_qty_available) values
  ('2016-03-10 10:00:00', 10.00, 5, 2),
  ('2016-04-15 10:00:00', 20.00, 10, 4);
-- Charts of report 1 (bar: amount by sale date; pie: top two items by amount, with a hidden date field).
insert into sr_chart_base (chart_id, report_id, retail_outlet_id, chart_name, chart_position, chart_type, date_filter, data_period, is_dashboard, is_procedure_chart, is_report, sql_from, sql_where) values
  (1, 1, 1, 'Sales by Date', 1, 'bar', 'sale_date', 'daily', 0, 0, 1, 'from sales', null),
  (2, 1, 1, 'Sales by Item', 2, 'pie', 'sale_date', 'daily', 0, 0, 1, 'from sales', null);
insert into sr_chart_field (chart_default_axis_name, chart_id, report_id, retail_outlet_id, chart_axis_name, col_type, group_by, is_hide, records_limit, order_by, order_by_type, sql_column, chart_x_axis, chart_y_axis) values
  ('SALE_DATE', 1, 1, 1, 'Sale Date', 'D', '1', '0', null, '1', 'asc', 'sale_date', '1', '0'),
  ('AMOUNT', 1, 1, 1, 'Amount', 'C', '0', '0', null, '0', null, 'sum(amount)', '0', '1'),
  ('ITEM', 2, 1, 1, 'Item', 'T', '1', '0', '2', '0', null, 'item', '1', '0'),
  ('AMOUNT', 2, 1, 1, 'Amount', 'C', '0', '0', null, '1', 'desc', 'sum(amount)', '0', '1'),
  ('LAST_SALE', 2, 1, 1, 'Last Sale', 'D', '0', '1', null, '0', null, 'max(sale_date)', '0', '0');

-- E-mail is enabled for the meta data.
insert into project_properties (prop_name, prop_value) values ('ENABLE_EMAIL', 'ACTIVE');
-- Report 34: no DATE_FILTER, its date column comes from the filter list; ITEM orders and groups by default
-- and lists its values from items; SALE_DATE is hidden on tablets. Settings tests save on this report.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, date_filter, filter_list, is_category, time_filter, is_base)
values (34, 1, 'Sales by list', 'Sales, date from the filter list', 'sales', null, 'saleDate', 0, 0, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_filter, is_total, col_orderby, is_grouped, filter_condition, is_tab_hide) values
  ('ITEM', 34, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 0, 0, 1, 1, null, 0),
  ('SALE_DATE', 34, 1, 'Sale Date', 'sale_date', 'D', 2, 15, 1, 1, 0, 0, 0, 0, 'saleDate', 1),
  ('QTY', 34, 1, 'Qty', 'qty', 'Q', 3, 10, 1, 1, 0, 1, 0, 0, null, 0);
update sr_report_field set is_lov = 1, lov_caption = 'Item', lov_tabname = 'items', lov_keyfield = 'item_code', lov_fldname = 'item_name', lov_orderby = 'item_name'
where report_id = 34 and retail_outlet_id = 1 and col_default_title = 'ITEM';
-- Category reports over cat_items: type 1 is the active type, its one category MIH_CATEGORY_1 joins as MCD1.
-- Report 3 names each item's category; report 4 leaves out type 4 and adds the rows that the matrix column MIH_MATRIX_1 selects.
insert into med_type_master (mtm_type_code, mtm_type_active, mtm_type_name) values (1, 'Y', 'Retail');
insert into med_category_hdr (mch_cat_aname, mch_type_code, mch_cat_display_name, mch_cat_enabled, mch_cat_sequence) values ('MIH_CATEGORY_1', 1, 'Group', 'Y', 1);
insert into med_category_dtl (mcd_cat_code, mcd_cat_name) values (1, 'Stationery'), (2, 'Apparel'), (3, 'Red');
insert into cat_items (mih_item_name, mih_prodtype, mih_category_1, mih_matrix_1) values ('PEN', 1, 1, null), ('INK', 2, 2, 3), ('SHIRT', 4, 2, 3);
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, is_category, time_filter, is_base, category_field_name) values
  (3, 1, 'Items by group', 'Category of each item', 'from cat_items', null, 1, 0, 1, null),
  (4, 1, 'Matrix items', 'Items with their matrix rows', 'from cat_items', 'MIH_PRODTYPE<>4 and MIH_CATEGORY_1 is not null', 1, 0, 1, 'MIH_MATRIX_');
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, col_orderby) values
  ('ITEM', 3, 1, 'Item', 'mih_item_name', 'T', 1, 20, 1, 1, 1),
  ('GROUP', 3, 1, 'Group', 'MCD1.MCD_CAT_NAME', 'T', 2, 20, 1, 1, 0),
  ('CODE', 4, 1, 'Code', 'MIH_CATEGORY_1', 'T', 1, 10, 1, 1, 1),
  ('ITEM', 4, 1, 'Item', 'mih_item_name', 'T', 2, 20, 1, 1, 0),
  ('GROUP', 4, 1, 'Group', 'MCD1.MCD_CAT_NAME', 'T', 3, 20, 1, 1, 0);

-- a user whose export flags are partly unset
insert into view_sr_users (id, name, email, isactive, roleid, rolename, pdf, excel, ods, csv, settings, emailschedule, sendmail, xls_export_type)
values (2, 'clerk', 'clerk@example.com', 'Y', 3, 'Clerk', 0, null, null, 1, 1, 0, 0, 'xlsx');

-- Lost sales by month: chart 3 (off report 1's chart list, records limits blank) and tile 13 (no sql_where) over med_lastsaleopp; lost sales across two years and in the current and previous month.
insert into sr_chart_base (chart_id, report_id, retail_outlet_id, chart_name, chart_position, chart_type, date_filter, data_period, is_dashboard, is_procedure_chart, is_report, sql_from, sql_where) values
  (3, 1, 1, 'Lost sales by month', 3, 'bar', 'mlo_datetime', 'monthly', 0, 0, 0, 'from med_lastsaleopp', null),
  (13, 1, 1, 'Lost sales', 13, 'CT', 'mlo_datetime', 'monthly', 1, 0, 0, 'from med_lastsaleopp', null);
insert into sr_chart_field (chart_default_axis_name, chart_id, report_id, retail_outlet_id, chart_axis_name, col_type, group_by, is_hide, records_limit, order_by, order_by_type, sql_column, chart_x_axis, chart_y_axis) values
  ('MONTH', 3, 1, 1, 'Month', 'D', '1', '0', '', '1', 'asc', 'mlo_datetime', '1', '0'),
  ('LOST', 3, 1, 1, 'Lost', 'C', '0', '0', '', '0', null, 'sum(mlo_rate * (mlo_item_qty_entered - mlo_item_qty_available))', '0', '1'),
  ('DATE', 13, 1, 1, 'date', 'D', '1', '0', null, '1', 'desc', 'mlo_datetime', '1', '0'),
  ('DATA', 13, 1, 1, 'data', 'C', '0', '0', '2', '0', null, 'sum(mlo_rate * (mlo_item_qty_entered - mlo_item_qty_available))', '0', '1');
insert into med_lastsaleopp (mlo_datetime, mlo_rate, mlo_item_qty_entered, mlo_item_qty_available) values
  ('2015-04-10 10:00:00', 1.00, 2, 1),
  ('2015-12-10 10:00:00', 3.00, 2, 0),
  ('2016-01-10 10:00:00', 5.00, 2, 0),
  ('2016-10-10 10:00:00', 1.00, 1, 0),
  (date_format(now(), '%Y-%m-01'), 25.00, 6, 2),
  (date_format(now() - interval 1 month, '%Y-%m-01'), 10.00, 3, 1);

-- Report 21: ITEM lists distinct item names from items and depends on a condition that names no column.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, date_filter, date_filter_name, is_category, time_filter, is_base)
values (21, 1, 'Items', 'Sales by distinct item', 'from sales', null, 'sale_date', 'Sale Date', 0, 0, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need,
  is_lov, lov_caption, lov_tabname, lov_keyfield, lov_fldname, lov_rel_keyfield, lov_orderby) values
  ('ITEM', 21, 1, 'Item', 'item', 'T', 1, 20, 1, 1, 1, 'Item', 'items', 'item_code', 'DISTINCT item_name', 'item_code@', 'item_name');

-- Category report 7 at outlet 1; its fields at outlet 2 list items of the chosen PTYPE only. A second active type has no categories.
insert into med_type_master (mtm_type_code, mtm_type_active, mtm_type_name) values (2, 'Y', 'Wholesale');
update cat_items set mih_item_code = mih_item_name;
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, is_category, time_filter, is_base) values
  (7, 1, 'Items by group and type', 'Category report with item filters', 'from cat_items', null, 1, 0, 1);
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_lov, lov_tabname, lov_keyfield, lov_fldname, lov_rel_keyfield) values
  ('ITEM', 7, 1, 'Item', 'mih_item_name', 'T', 1, 20, 1, 1, 1, 'cat_items', 'MIH_ITEM_CODE', 'mih_item_name', null),
  ('ITEM', 7, 2, 'Item', 'mih_item_name', 'T', 1, 20, 1, 1, 1, 'cat_items', 'MIH_ITEM_CODE', 'mih_item_name', 'MIH_PRODTYPE@mih_prodtype'),
  ('PTYPE', 7, 2, 'Type', 'mih_prodtype', 'I', 2, 10, 1, 1, 1, 'cat_items', 'mih_prodtype', 'mih_prodtype', null);
-- Procedure reports over proc_sales, which fill_category_sales fills from sales.
-- Report 5 clears proc_sales, then calls FILL_CATEGORY_SALES with its ITEM_ARG (text) and MIN_QTY (number) filters as para1 and para2; report 6 has no fields yet.
insert into sr_report_base (report_id, retail_outlet_id, report_name, report_desc, sql_from, sql_where, is_category, time_filter, is_base, procedure_report, procedure_view_name, procedure_fixed_column) values
  (5, 1, 'Item sales', 'Qty by item from a procedure', 'from proc_sales', null, 0, 0, 1, 'DELETE FROM PROC_SALES\nGO\nCALL FILL_CATEGORY_SALES(''para1'', ''para2'')\nGO\n', 'proc_sales', '1'),
  (6, 1, 'Item sales columns', 'Columns from a procedure view', 'from proc_sales', null, 0, 0, 1, 'DELETE FROM proc_sales WHERE qty < 0', 'proc_sales', '1');
insert into sr_report_field (col_default_title, report_id, retail_outlet_id, col_title, sql_column, col_type, col_position, col_width, col_selected, is_col_need, is_filter, procedure_arg) values
  ('ITEM_ARG', 5, 1, 'Item', 'proc_sales.item', 'T', 0, 10, 1, 1, 1, '1'),
  ('MIN_QTY', 5, 1, 'Min qty', 'proc_sales.qty', 'Q', 0, 10, 1, 1, 1, '2');
