[
{"id": "1", "method_id": "1", "function": "Beam", "name": "Beam", "status": "1", "f_order": "1", "title_img": "http://media-host.example/images/title_img/1/1.jpg", "title_descr": "Beam", "page_descr": "<b>Moment and shear of a simply supported beam</b>", "show_inactive": "0"},
{"id": "2", "method_id": "3", "function": "pow($x,2)-$M*$x+1", "name": "Root", "status": "1", "f_order": "2", "title_img": "http://media-host.example/images/title_img/2/2.jpg", "title_descr": "Root", "page_descr": "Root of x^2 - M*x + 1", "show_inactive": "0"},
{"id": "3", "method_id": "4", "function": "x^2+y^2=S, x=y", "name": "Circle", "status": "1", "f_order": "3", "title_img": "http://media-host.example/images/title_img/3/3.jpg", "title_descr": "Circle", "page_descr": "Point of the circle x^2 + y^2 = S on the line x = y", "show_inactive": "0"}
]
